package com.dalsaria.leanback.component.graphics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;

import com.dalsaria.leanback.component.R;

/**
 * Utility for applying dimming to a View.
 */
public final class Dimmer {

    /**
     * Creates a Dimmer based on values in the supplied theme.
     *
     * @param ctx Context for loading theme values.
     * @return Dimmer configured for current theme.
     */
    public static Dimmer create(Context ctx) {
        // Theme attributes win, and the resource values are used only when the theme leaves an
        // attribute unset.
        final TypedArray ta = ctx.obtainStyledAttributes(R.styleable.LeanbackTheme);
        final int color = ta.getColor(R.styleable.LeanbackTheme_overlayDimMaskColor,
                ctx.getResources().getColor(R.color.lb_view_dim_mask_color));
        final float dimActiveLevel =
                ta.getFraction(R.styleable.LeanbackTheme_overlayDimActiveLevel, 1, 1,
                        ctx.getResources().getFraction(R.fraction.lb_view_active_level, 1, 0));
        final float dimmedLevel =
                ta.getFraction(R.styleable.LeanbackTheme_overlayDimDimmedLevel, 1, 1,
                        ctx.getResources().getFraction(R.fraction.lb_view_dimmed_level, 1, 1));
        ta.recycle();
        return new Dimmer(color, dimActiveLevel, dimmedLevel);
    }

    private final Paint paint;
    private final float dimmedLevel;
    private final float activeLevel;
    private float level;
    private int alpha;

    /**
     * Both levels are clamped to [0, 1] so the alpha computed in setLevel stays within 0..255 for
     * inputs in [0, 1].
     */
    private Dimmer(int color, float activeLevel, float dimmedLevel) {
        if (activeLevel > 1.0f)
            activeLevel = 1.0f;

        if (activeLevel < 0.0f)
            activeLevel = 0.0f;

        if (dimmedLevel > 1.0f)
            dimmedLevel = 1.0f;

        if (dimmedLevel < 0.0f)
            dimmedLevel = 0.0f;

        paint = new Paint();
        // The color's own alpha is dropped, so opacity comes only from the level.
        paint.setColor(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));

        this.activeLevel = activeLevel;
        this.dimmedLevel = dimmedLevel;
        // A new Dimmer starts at the active level.
        setLevel(1.0f);
    }

    /**
     * Retrieves a paint for drawing dimming setup onto another view.
     *
     * @return A paint with current dimmer state.
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * Sets level, a float on [0, 1] (0 maps to the dimmed level, 1 to the active level).
     *
     * @param level The level desired, between 0.0 (dimmed) and 1.0 (active).
     */
    public void setLevel(float level) {
        // Input is not clamped. Example: dimmed 0.2, active 0.8, level 0.5 gives 0.5 and alpha
        // 127.
        this.level = dimmedLevel + level * (activeLevel - dimmedLevel);
        alpha = (int) (this.level * 255);
        paint.setAlpha(alpha);
    }

}
