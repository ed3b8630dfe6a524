/*
 * Shows one toast at a time: the single shared toast is cancelled before a new one is made, so
 * rapid calls replace the message instead of queueing.
 */
package com.galbelix.store.provider.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static Toast toast;

    public static void showToast(Context context, String content, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, content, duration);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, content, duration);
        }
        toast.show();
    }
}
