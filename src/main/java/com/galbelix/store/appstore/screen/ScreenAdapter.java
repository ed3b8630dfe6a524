/*
 * Scales pixel sizes laid out for a 1920 x 1080 design to the current screen, using dimensions
 * held in static fields. initScreenMetrics must run before any scaling. Until then width and
 * height are 0, so adaptWidth and adaptHeight turn every non-zero input into 1 or -1. adaptView
 * rewrites a view's padding and, for text views, the text size, drawable padding and size limits
 * from their current values, so applying it twice scales twice.
 */
package com.galbelix.store.appstore.screen;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class ScreenAdapter {

    public static int screenWidth;

    public static int screenHeight;

    /**
     * Scaled density from the display metrics, used as the divisor when converting text size back
     * to sp.
     */
    public static float screenDensity;

    public static void adaptView(View view) {
        adaptPadding(view);
        adaptTextView(view);
    }

    /**
     * On API 17 and above, start and end padding are scaled so right-to-left layouts keep their
     * sides.
     */
    private static void adaptPadding(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            view.setPaddingRelative(
                    adaptWidth(view.getPaddingStart()),
                    adaptHeight(view.getPaddingTop()),
                    adaptWidth(view.getPaddingEnd()),
                    adaptHeight(view.getPaddingBottom()));
        } else {
            view.setPadding(
                    adaptWidth(view.getPaddingLeft()),
                    adaptHeight(view.getPaddingTop()),
                    adaptWidth(view.getPaddingRight()),
                    adaptHeight(view.getPaddingBottom()));
        }
    }

    private static void adaptTextView(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Truncated to whole pixels before scaling.
            int textSize = (int) textView.getTextSize();
            setAdaptedTextSize(textView, textSize);

            int compoundDrawablePadding = textView.getCompoundDrawablePadding();
            if (compoundDrawablePadding > 0) {
                textView.setCompoundDrawablePadding(adaptWidth(compoundDrawablePadding));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int maxHeight = textView.getMaxHeight();
                // Integer.MAX_VALUE means no limit is set, so the value is left unscaled.
                if (maxHeight > 0 && maxHeight != Integer.MAX_VALUE) {
                    textView.setMaxHeight(adaptHeight(textView.getMaxHeight()));
                }

                int maxWidth = textView.getMaxWidth();
                if (maxWidth > 0 && maxWidth != Integer.MAX_VALUE) {
                    textView.setMaxWidth(adaptWidth(maxWidth));
                }
            }
        }
    }

    public static void initScreenMetrics(WindowManager windowManager) {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        // On API 17 and above, real metrics include the system decoration areas; older devices
        // fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        } else {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

            screenHeight = displayMetrics.heightPixels;

            // Round reported heights of 672 / 1008 up to 720 / 1080
            if (screenHeight == 672) {
                screenHeight = 720;
            } else if (screenHeight == 1008) {
                screenHeight = 1080;
            }
        }

        screenDensity = displayMetrics.scaledDensity;
        screenWidth = displayMetrics.widthPixels;
    }

    public static void setAdaptedTextSize(View view, float adaptedTextSize) {
        if (view instanceof TextView) {
            // Example: 36 px on a 1280 x 720 screen with density 1.5 gives 36 / 1080 * 720 / 1.5 =
            // 16, which setTextSize(float) takes as sp.
            adaptedTextSize = adaptedTextSize
                    / Math.min(1920, 1080)
                    * Math.min(screenWidth, screenHeight)
                    / screenDensity;

            ((TextView) view).setTextSize(adaptedTextSize);
        }
    }

    /**
     * Example: screenWidth 1280 maps 30 to 20. With a width of 640, 1 maps to 0.33, rounds to 0
     * and is lifted to 1, so a non-zero size never vanishes.
     */
    public static int adaptWidth(int x) {
        int res = Math.round(1.0f * x * screenWidth / 1920);
        if (res == 0 && x != 0) {
            if (x < 0) {
                res = -1;
            } else {
                res = 1;
            }
        }
        return res;
    }

    /**
     * Follows the same rule against a height of 1080; for example, screenHeight 720 maps 15 to 10.
     */
    public static int adaptHeight(int y) {
        int res = Math.round(1.0f * y * screenHeight / 1080);
        if (res == 0 && y != 0) {
            if (y < 0) {
                res = -1;
            } else {
                res = 1;
            }
        }
        return res;
    }
}
