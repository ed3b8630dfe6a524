package com.dalsaria.leanback.component.widget;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * Focus highlight helpers.
 */
public final class FocusHighlightHelper {

    /**
     * Zooms a focused item to the given scale and back to 1 when it loses focus, over the given
     * duration and interpolator. The scale given here stands in for the zoom mode's own factor; with
     * shadow on, the focused item is also raised.
     */
    public static class BrowseItemFocusHighlight implements FocusHighlightHandler {
        private final boolean shadow;
        private final float scale;
        private final Interpolator interpolator;
        private final int duration;

        public BrowseItemFocusHighlight(int zoomMode, boolean shadow, float scale, Interpolator interpolator, int duration) {
            this.shadow = shadow;
            this.scale = scale;
            this.interpolator = interpolator;
            this.duration = duration;
        }

        public float getScale() {
            return scale;
        }

        @Override
        public void onItemFocused(View view, boolean hasFocus) {
            float target = hasFocus ? scale : 1f;
            view.animate().cancel();
            view.animate().scaleX(target).scaleY(target).translationZ(shadow && hasFocus ? 1f : 0f)
                    .setDuration(duration).setInterpolator(interpolator).start();
        }
    }
}
