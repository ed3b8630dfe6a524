package com.dalsaria.edeviceid;

import android.os.Build;

/**
 * Device identity: getModel() is the device model.
 */
public final class Device {
    public static String getModel() {
        return Build.MODEL;
    }
}
