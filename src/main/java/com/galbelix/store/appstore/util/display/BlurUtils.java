package com.galbelix.store.appstore.util.display;

import android.graphics.Bitmap;

public final class BlurUtils {

    /**
     * The bitmap shrunk by factor (at least 1x1); null stays null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int factor) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor),
                Math.max(1, bitmap.getHeight() / factor), true);
    }
}
