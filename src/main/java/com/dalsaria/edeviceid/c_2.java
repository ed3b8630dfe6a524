package com.dalsaria.edeviceid;

import android.os.Build;

/**
 * Device identity: e() is the device model.
 */
public final class c_2 {
    public static String e() {
        return Build.MODEL;
    }
}
