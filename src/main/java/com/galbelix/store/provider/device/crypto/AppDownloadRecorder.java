package com.galbelix.store.provider.device.crypto;

import com.galbelix.store.provider.config.AppConfig;

/**
 * The version of an app that is on the device, as the rating of that version is kept under it.
 */
public class AppDownloadRecorder {

    /**
     * The installed version code of the package, or "" when it is not installed.
     */
    public static String getVersionCode(String packageName) {
        try {
            return String.valueOf(AppConfig.getInstance().getApplication().getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }
}
