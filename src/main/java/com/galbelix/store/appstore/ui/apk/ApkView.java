package com.galbelix.store.appstore.ui.apk;

import com.dalsaria.mvparchitecture.b.a_2;

import java.util.List;

/**
 * Calls the presenter makes back into the screen. ApkActivity implements it.
 */
interface ApkView extends a_2 {
    void showMessage(String message);
    void showApkList(List<ApkBean> apkList);
}
