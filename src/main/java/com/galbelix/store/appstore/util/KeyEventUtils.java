/*
 * Treats the Enter key and the D-pad centre key as confirm presses.
 */
package com.galbelix.store.appstore.util;

import android.view.KeyEvent;

public class KeyEventUtils {

    public static boolean isConfirmKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }
}
