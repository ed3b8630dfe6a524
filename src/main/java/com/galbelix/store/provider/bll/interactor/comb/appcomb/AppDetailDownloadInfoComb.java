/*
 * Bundles an app's AppDetailItemHead with its AppDownloadComb, so one serializable object carries
 * both the detail header and the live download and install state. Both references are stored as
 * passed, with no null check, and either one can be swapped later through its setter.
 */
package com.galbelix.store.provider.bll.interactor.comb.appcomb;

import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemHead;

import java.io.Serializable;

public class AppDetailDownloadInfoComb implements Serializable {
    private AppDetailItemHead appDetailBaseInfo;
    private AppDownloadComb appDownloadComb;

    public AppDetailDownloadInfoComb(AppDetailItemHead appDetailBaseInfo, AppDownloadComb appDownloadComb) {
        this.appDetailBaseInfo = appDetailBaseInfo;
        this.appDownloadComb = appDownloadComb;
    }

    public AppDetailItemHead getAppDetailBaseInfo() {
        return appDetailBaseInfo;
    }

    public AppDownloadComb getAppDownloadComb() {
        return appDownloadComb;
    }

    public void setAppDetailBaseInfo(AppDetailItemHead appDetailBaseInfo) {
        this.appDetailBaseInfo = appDetailBaseInfo;
    }

    public void setAppDownloadComb(AppDownloadComb appDownloadComb) {
        this.appDownloadComb = appDownloadComb;
    }

}
