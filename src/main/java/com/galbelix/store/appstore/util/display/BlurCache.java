package com.galbelix.store.appstore.util.display;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Snapshot of an activity's window, the picture that dialogs blur behind themselves.
 */
public final class BlurCache {

    /**
     * Null for a null activity or a window that has not been laid out.
     */
    public static Bitmap getBitmap(Activity activity) {
        if (activity == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
