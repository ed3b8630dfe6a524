/*
 * Holds the settings of a focus highlight, namely zoom mode, scale and shadow, with chained
 * setters, plus a fixed 200 ms duration and decelerate interpolator set in the constructor.
 * applyFocus hands the view and its focus state to a BrowseItemFocusHighlight built from those
 * settings and cached between calls.
 */
package com.galbelix.store.appstore.ui.focusanim;

import android.view.View;
import android.view.animation.Interpolator;

import com.dalsaria.leanback.component.widget.FocusHighlightHandler;
import com.dalsaria.leanback.component.widget.FocusHighlightHelper;
import androidx.leanback.widget.ShadowOverlayHelper;

import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.ui.animation.interpolator.AnimationInterpolators;

public class FocusAnimConfig {

    /**
     * Used unless setZoomMode is called; defaultPreset sets 10.
     */
    private int zoomMode = 2;
    private float scale = 1f;
    private int durationMs;
    private Interpolator interpolator;
    private boolean shadowEnabled;

    // The built instances are not kept.
    static {
        {
            ShadowOverlayHelper.Builder  builder = new ShadowOverlayHelper.Builder();
            builder.needsOverlay(true);
            builder.needsShadow(true);
            builder.build(AppStoreApplication.getInstance());
        }

        {
            ShadowOverlayHelper.Builder builder = new ShadowOverlayHelper.Builder();
            builder.needsShadow(true);
            builder.build(AppStoreApplication.getInstance());
        }
    }

    public FocusAnimConfig() {
        FocusHighlightHandler.START_DELAY.intValue();
        durationMs = 200;
        interpolator = AnimationInterpolators.decelerateInterpolator;
    }

    private FocusHighlightHelper.BrowseItemFocusHighlight cachedScaler;

    // Rebuilt only when the scale has changed since the last use.
    private FocusHighlightHandler obtainScaler() {
        // Only the scale is compared, so a zoom mode or shadow change made after the first
        // applyFocus takes effect only once the scale also differs; for example setScale(1.12f)
        // after 1f rebuilds, while a second 1.12f reuses the cached scaler.
        if (cachedScaler == null || scale != cachedScaler.getScale()) {
            cachedScaler = new FocusHighlightHelper.BrowseItemFocusHighlight(zoomMode, shadowEnabled, scale, interpolator, durationMs);
        }
        return cachedScaler;
    }

    public FocusAnimConfig setStartDelay(int startDelay) {
        return this;
    }

    public FocusAnimConfig setAnimationEnabled(boolean animationEnabled) {
        return this;
    }

    public FocusAnimConfig setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        return this;
    }

    public void applyFocus(View targetView, boolean focused) {
        // The focus flag decides whether the scaler zooms the view in or back out.
        obtainScaler().onItemFocused(targetView, focused);
    }


    public FocusAnimConfig setZoomMode(int zoomMode) {
        this.zoomMode = zoomMode;
        return this;
    }


    public FocusAnimConfig setScale(float scale) {
        this.scale = scale;
        return this;
    }
}
