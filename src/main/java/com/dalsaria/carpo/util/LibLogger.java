/*
 * Static helpers that log debug and error messages under one fixed tag while enabled is true.
 */
package com.dalsaria.carpo.util;

import android.util.Log;

public class LibLogger {
    private static boolean enabled = true;

    public static void logDebug(String msg) {
        if (enabled) {
            Log.d("LibInstaller", msg);
        }
    }

    public static void logError(String msg) {
        if (enabled) {
            Log.e("LibInstaller", msg);
        }
    }
}
