/*
 * View contract through which the presenter delivers the loaded APK list and messages.
 */
package com.galbelix.store.appstore.ui.apk;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import java.util.List;

interface ApkView extends MvpView {
    void showMessage(String message);
    void showApkList(List<ApkBean> apkList);
}
