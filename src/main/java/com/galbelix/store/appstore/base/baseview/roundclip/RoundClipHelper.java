/*
 * Rounds a view's corners by clipping it to a rounded-rectangle outline. The outline is rebuilt
 * from the view's current size whenever the platform asks for it. The radius comes from the view
 * when it implements RoundRadiusProvider with a positive value, and from defaultRadius otherwise.
 */
package com.galbelix.store.appstore.base.baseview.roundclip;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.galbelix.store.appstore.util.ResourceUtils;

/**
 * Introduction：对指定View裁剪
 */
public class RoundClipHelper {
    /**
     * The smaller of the height-scaled and width-scaled results for 20.
     */
    private static final int defaultRadius = Math.min(
            ResourceUtils.scaleHeight(20),
            ResourceUtils.scaleWidth(20));

    /**
     * 对View圆角裁剪 默认圆角半径 20
     */
    public static void applyDefaultRadius(View view) {
        clipToRoundRect(view, defaultRadius);
    }

    public static void clipToRoundRect(View view, int offsetPx) {
        // A null view, a negative offsetPx or an API level below Lollipop leaves the view
        // unchanged, since outline clipping needs Lollipop.
        if (view == null || offsetPx < 0
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int width = view.getWidth();
                int height = view.getHeight();

                int roundRadius;
                if (view instanceof RoundRadiusProvider
                        && ((RoundRadiusProvider) view).getRoundRadius() > 0) {
                    roundRadius = ((RoundRadiusProvider) view).getRoundRadius();
                } else {
                    roundRadius = defaultRadius;
                }
                outline.setRoundRect(0, 0, width, height, roundRadius);
                // Alpha 0.45 applies to the shadow cast from this outline, not to the clipping.
                outline.setAlpha(0.45f);
            }
        });
    }

}
