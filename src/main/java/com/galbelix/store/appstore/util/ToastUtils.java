/*
 * Shows short messages through the app's custom toast, falling back to the platform Toast if that
 * fails; all calls use the application instance as context.
 */
package com.galbelix.store.appstore.util;

import android.content.Context;
import android.widget.Toast;

import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.provider.util.StringUtils;

public class ToastUtils {
    public static void show2(String message) {
        try {
            CustomToast.getInstance(AppStoreApplication.getInstance()).showDefault(message);
        } catch (Exception e) {
            Toast.makeText(AppStoreApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showWithDuration(String message, long duration) {
        try {
            CustomToast.getInstance(AppStoreApplication.getInstance()).showDuration(message, duration);
        } catch (Exception e) {
            // The fallback ignores duration and always shows a short toast.
            Toast.makeText(AppStoreApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showResource(int resourceId) {
        Context context = AppStoreApplication.getInstance();
        // Resolves the string resource and goes through show2, so it gets the same fallback.
        show2(context.getResources().getText(resourceId).toString());
    }

    public static void showIfAllowed(String message) {
        // Skips messages that StringUtils.isEmpty reports as empty.
        if (!StringUtils.isEmpty(message)) {
            ToastUtils.show2(message);
        }
    }
}
