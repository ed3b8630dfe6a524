package com.galbelix.store.appstore.ui.home.event;

import java.io.Serializable;

/**
 * Posted when an app from the update list was installed: its package, name and list position.
 */
public class UpdateEvent implements Serializable {

    private final String packageName;
    private final String appName;
    private final int position;

    public UpdateEvent(String packageName, String appName, int position) {
        this.packageName = packageName;
        this.appName = appName;
        this.position = position;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public int getPosition() {
        return position;
    }
}
