package com.galbelix.store.provider.dal.net.http.entity.home.common;

/**
 * An app tile that also shows the app's install status, for the update and vertical rows.
 */
public class HomeCommonUpdateFourItem extends HomeCommonThreeImgItem {

    private String version;
    private AppStatus appStatus;

    public String getVersion() {
        return version;
    }

    public AppStatus getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(AppStatus appStatus) {
        this.appStatus = appStatus;
    }
}
