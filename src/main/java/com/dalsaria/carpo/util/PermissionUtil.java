/*
 * Reports whether the calling process or this app holds a permission, and treats a null context as
 * not granted.
 */
package com.dalsaria.carpo.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
