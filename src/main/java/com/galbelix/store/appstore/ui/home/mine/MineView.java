/*
 * View contract through which installed packages are delivered; it also serves as the grid's key
 * intercept listener.
 */
package com.galbelix.store.appstore.ui.home.mine;

import android.content.pm.PackageInfo;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import java.util.List;

public interface MineView extends MvpView, androidx.leanback.widget.BaseGridView.OnKeyInterceptListener {

    void showInstalledApps(List<PackageInfo> apps);
}
