/*
 * Frame for a focusable item that can draw a blurred dark rounded rectangle under its content. The
 * paint and rectangle are made once and reused on every draw. setRect and setShadowVisible redraw
 * at once, and onDraw paints the shadow before the superclass content.
 */
package com.galbelix.store.appstore.base.baseview.ext.shdow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.layout.GonFrameLayout;

/**
 * The frame of a focusable item: while its shadow is shown it draws a soft dark shadow round its
 * content, with rounded corners unless setRect(true).
 */
public class ShadowLayout extends GonFrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean rect;
    private boolean shadowVisible;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB black with alpha 0x66, about 40% opacity.
        paint.setColor(0x66000000);
        // Blur radius 12 softens the edge of the drawn rectangle.
        paint.setMaskFilter(new BlurMaskFilter(12f, BlurMaskFilter.Blur.NORMAL));
        // A ViewGroup skips onDraw unless this is cleared, and then no shadow would show.
        setWillNotDraw(false);
    }

    public void setRect(boolean rect) {
        this.rect = rect;
        invalidate();
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shadowVisible) {
            float radius = rect ? 0f : 12f;
            // Insets are 6 on each side, 10 at the top and 2 at the bottom, so the shadow sits
            // low. A 200x100 view gives the rect 6,10 to 194,98.
            bounds.set(6f, 10f, getWidth() - 6f, getHeight() - 2f);
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
        // Children are drawn after onDraw, so the shadow lies beneath them.
        super.onDraw(canvas);
    }
}
