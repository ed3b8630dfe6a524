/*
 * Builds drawables and bitmaps in code and keeps no shared state. The corner-radius overloads
 * expand four radii through radii(). blur() copies the pixels and runs boxBlur() twice, along rows
 * and then down columns.
 */
package com.galbelix.store.appstore.util.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawables built in code: rounded rectangles, gradients, badges, tinted icons, and bitmaps from
 * drawables. Radii are in pixels; four radii run top-left, top-right, bottom-right, bottom-left.
 */
public final class DrawableUtils {

    public static GradientDrawable createRoundedDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createRoundedDrawable(int color, float topLeft, float topRight,
                                                         float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii(topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    /**
     * Left-to-right gradient from startColor to endColor with the four corner radii.
     */
    public static GradientDrawable createGradientDrawable(int startColor, int endColor, float topLeft,
                                                          float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        drawable.setCornerRadii(radii(topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    public static GradientDrawable createGradientDrawable(int shape, GradientDrawable.Orientation orientation,
                                                          int... colors) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(shape);
        return drawable;
    }

    private static float[] radii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // GradientDrawable takes an x and a y radius for each corner, so each radius is written
        // twice. This gives 8 values in top-left, top-right, bottom-right, bottom-left order.
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    public static ColorDrawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    /**
     * A round badge dot of the given colour.
     */
    public static GradientDrawable createTagDrawable(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public static StateListDrawable createStateListDrawable(Drawable normal, Drawable focused,
                                                            Drawable selected, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first entry whose states match. So pressed wins over
        // selected, and selected over focused. The empty set must come last as the normal
        // fallback.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{android.R.attr.state_focused}, focused);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * Shows drawableRes in view, tinted with colorRes.
     */
    public static void setTintDrawable(ImageView view, int colorRes, int drawableRes) {
        Context context = view.getContext();
        // mutate() gives this drawable its own state, so the tint does not reach other users of
        // the same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        view.setImageDrawable(drawable);
    }

    /**
     * Null gives null; a drawable without size is drawn at 1x1.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A bitmap-backed drawable returns its own bitmap, not a copy, so changing or recycling
        // the result affects the drawable too.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic size is -1 for drawables without one, such as a ColorDrawable, so it is raised
        // to 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A blurred copy (box blur, radius 8, across then down); the source is left as it is.
     */
    public static Bitmap blur(Bitmap source) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // The first pass walks each row, with neighbours 1 apart and rows w apart. The second
        // walks each column, with neighbours w apart and columns 1 apart. Together they average a
        // square of up to 17 by 17 pixels, written into new arrays.
        pixels = boxBlur(boxBlur(pixels, w, h, 1, w), w, h, w, 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * One pass along lines: step is the index distance between neighbours, lineStep between lines.
     */
    private static int[] boxBlur(int[] in, int w, int h, int step, int lineStep) {
        int radius = 8;
        // With step 1 there are h lines of length w; otherwise there are w lines of length h.
        int lines = step == 1 ? h : w, length = step == 1 ? w : h;
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                long a = 0, r = 0, g = 0, b = 0;
                // The window is clipped at the line ends, so n is 17 inside a line but only 9 at
                // its first pixel (indices 0 to 8). The average divides by that real count.
                int from = Math.max(0, i - radius), to = Math.min(length - 1, i + radius);
                for (int k = from; k <= to; k++) {
                    int p = in[base + k * step];
                    // Alpha is taken with an unsigned shift, so an opaque pixel adds 255 rather
                    // than a negative value. The sums are long.
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                }
                int n = to - from + 1;
                // Each average is at most 255, so the four channels pack back into one ARGB int
                // without overlapping.
                out[base + i * step] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
        return out;
    }
}
