/*
 * Resource lookups that fall back to a harmless value instead of throwing, alpha blending for
 * colours, screen-size scaling through ScreenAdapter, and helpers for bitmap backgrounds and
 * recycling.
 */
package com.galbelix.store.appstore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;

public class ResourceUtils {

    private static Boolean flag = false;
    private static Drawable defaultBackground = null;

    /**
     * Uses the application's resources when context is null; any failure gives fully transparent
     * black (0).
     */
    public static int getColor2(Context context, int resId) {
        try {
            if (context != null) {
                return ContextCompat.getColor(context, resId);
            } else {
                return AppStoreApplication.getInstance().getResources().getColor(resId);
            }
        } catch (Throwable t) {
        }
        return Color.argb(0, 0, 0, 0);
    }

    /**
     * Clamps alpha*255 to 0..255 and places it in the top byte over baseColor's RGB. Alpha 0.5 on
     * 0xFFFF3366 gives 0x7FFF3366, since (int)127.5 is 127. The addition equals a bitwise OR
     * because the two parts share no bits.
     */
    public static int withAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * Cached in a static field after the first call, so later contexts get that same drawable.
     */
    public static Drawable getDefaultImage(Context context) {
        if (defaultBackground == null) {
            defaultBackground = ContextCompat.getDrawable(context, R.drawable.item_img_default_bg);
        }
        return defaultBackground;
    }

    public static Drawable getDrawableSafe(int resId) {
        try {
            return ContextCompat.getDrawable(Utils.getApp().getApplicationContext(), resId);
        } catch (Throwable t) {
        }
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * A resId of -1 means no resource; it gives a transparent drawable, as any lookup failure
     * does.
     */
    public static Drawable getDrawableOrEmpty(Context context, int resId) {
        try {
            if (resId != -1) {
                return ContextCompat.getDrawable(context, resId);
            }
        } catch (Throwable t) {
        }
        return new ColorDrawable(Color.TRANSPARENT);
    }

    public static String getStringSafe(int resId) {
        try {
            return AppStoreApplication.getInstance().getString(resId);
        } catch (Throwable t) {
        }
        return "";
    }

    public static Boolean getFlag() {
        return flag;
    }

    public static int scaleWidth(int width) {
        return com.galbelix.store.appstore.screen.ScreenAdapter.adaptWidth(width);
    }

    public static int scaleHeight(int height) {
        return com.galbelix.store.appstore.screen.ScreenAdapter.adaptHeight(height);
    }

    /**
     * Square sizes scale by the width factor.
     */
    public static int scaleSize(int size) {
        return com.galbelix.store.appstore.screen.ScreenAdapter.adaptWidth(size);
    }

    public static void setBackgroundBitmap(Context context, View view, Bitmap bitmap) {
        try {
            // setBackground exists from API 16; older versions use setBackgroundDrawable. Any
            // error is ignored.
            if (Build.VERSION.SDK_INT > 15) {
                view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            } else {
                view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Skips null and already recycled bitmaps, so calling it twice on the same bitmaps does
     * nothing more.
     */
    public static void recycleAll(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

}
