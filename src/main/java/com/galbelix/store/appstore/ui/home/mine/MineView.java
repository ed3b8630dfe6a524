package com.galbelix.store.appstore.ui.home.mine;

import android.content.pm.PackageInfo;

import com.dalsaria.mvparchitecture.b.a_2;

import java.util.List;

/**
 * The presenter delivers the loaded installed packages through showInstalledApps.
 */
public interface MineView extends a_2, com.dalsaria.palaemon.leanback.a_2.b_2 {

    void showInstalledApps(List<PackageInfo> apps);
}
