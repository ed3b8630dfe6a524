package com.dalsaria.leanback.component.widget;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * Focus highlight helpers.
 */
public final class b_2 {

    /**
     * Zooms a focused item to the given scale and back to 1 when it loses focus, over the given
     * duration and interpolator. The scale given here stands in for the zoom mode's own factor; with
     * shadow on, the focused item is also raised.
     */
    public static class a_2 implements com.dalsaria.leanback.component.widget.a_2 {
        private final boolean shadow;
        private final float scale;
        private final Interpolator interpolator;
        private final int duration;

        public a_2(int zoomMode, boolean shadow, float scale, Interpolator interpolator, int duration) {
            this.shadow = shadow;
            this.scale = scale;
            this.interpolator = interpolator;
            this.duration = duration;
        }

        public float d() {
            return scale;
        }

        @Override
        public void a(View view, boolean hasFocus) {
            float target = hasFocus ? scale : 1f;
            view.animate().cancel();
            view.animate().scaleX(target).scaleY(target).translationZ(shadow && hasFocus ? 1f : 0f)
                    .setDuration(duration).setInterpolator(interpolator).start();
        }
    }
}
