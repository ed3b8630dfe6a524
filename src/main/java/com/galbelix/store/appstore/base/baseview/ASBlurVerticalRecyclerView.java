/*
 * Fades the top and bottom edges of a vertical list by erasing list pixels under a gradient. draw
 * renders the list into an offscreen layer, paints gradient rectangles over the edge strips with a
 * DST_OUT paint, and then restores the layer. With DST_OUT, the list pixel is multiplied by one
 * minus the gradient's alpha, so opaque gradient parts remove the list and transparent parts keep
 * it. The top shader is built from XML attributes or by the colour and height setters. The bottom
 * shader is built only in onSizeChanged, because it depends on the measured height. All instances
 * share one static recycled view pool.
 */
package com.galbelix.store.appstore.base.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.emotn.browser.R;
import com.galbelix.store.appstore.util.ResourceUtils;

public class ASBlurVerticalRecyclerView extends ASVerticalRecyclerView {

    /**
     * One anti-aliased paint reused for both edge strips; draw swaps its shader before each
     * rectangle.
     */
    private Paint paint;
    private LinearGradient topGradientShader;
    private LinearGradient bottomGradientShader;

    /**
     * Cached from onSizeChanged and used for the layer bounds and the strip rectangles, so both
     * stay 0 until the first size change.
     */
    private int viewWidth;
    private int viewHeight;

    private boolean topIsGradient = false;
    /**
     * Read only in draw and onSizeChanged, so the bottom shader exists only if this is true when
     * the view is sized.
     */
    private boolean bottomIsGradient;

    /**
     * Already passed through ResourceUtils.scaleHeight by every path that writes it.
     */
    private int gradientHeight;
    /**
     * A colour resource id, not a colour value; it is resolved with getColor each time a shader is
     * built.
     */
    private int gradientEndColor;


    /**
     * Static, so the first instance's pool is shared by every later instance in the process.
     */
    private static RecyclerView.RecycledViewPool sharedRecycledViewPool;


    public ASBlurVerticalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);

    }

    public void setBottomIsGradient(boolean bottomIsGradient) {
        this.bottomIsGradient = bottomIsGradient;
    }

    /**
     * Rebuilds only the top shader with the current gradientHeight; the bottom shader keeps its
     * old colour until the next size change.
     */
    public void setGradientEndColor(int gradientEndColor) {
        this.gradientEndColor = gradientEndColor;
        topGradientShader = new LinearGradient(
                0,
                0,
                0,
                gradientHeight,
                getResources().getColor(gradientEndColor),
                getResources().getColor(R.color.translucent_white_100),
                Shader.TileMode.CLAMP);
    }

    /**
     * Scales the raw value the same way the XML path does, then rebuilds the top shader with the
     * current end colour.
     */
    public void setGradientHeight(int gradientHeight) {
        this.gradientHeight = ResourceUtils.scaleHeight(gradientHeight);
        topGradientShader = new LinearGradient(
                0,
                0,
                0,
                this.gradientHeight,
                getResources().getColor(gradientEndColor),
                getResources().getColor(R.color.translucent_white_100),
                Shader.TileMode.CLAMP);
    }

    /**
     * Reads the four styleable attributes when attrs is given, otherwise falls back to fixed
     * values with both fades off, and then joins the shared pool.
     */
    private void initBlurEffect(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    com.galbelix.store.appstore.R.styleable.ASBlurVerticalRecyclerView);
            // attribute indices: 0 bottom gradient, 1 end color, 2 height, 3 top gradient
            try {
                // An unscaled default of 25 is scaled here; if any read throws, the catch keeps
                // the fields assigned so far and the others keep their defaults.
                gradientHeight = ResourceUtils.scaleHeight(typedArray.getInt(2, 25));
                gradientEndColor = typedArray.getResourceId(1, R.color.translucent_white_100);
                bottomIsGradient = typedArray.getBoolean(0, false);
                topIsGradient = typedArray.getBoolean(3,true);
            } catch (Exception ignored) {
            } finally {
                if (typedArray != null) {
                    // Runs in finally, so the TypedArray is returned even if a read throws.
                    typedArray.recycle();
                }
            }
            // The top gradient runs from the end colour at y 0 to translucent_white_100 at y
            // gradientHeight, so the strongest erase is at the very top when the end colour is the
            // more opaque one.
            topGradientShader = new LinearGradient(
                    0,
                    0, 0, gradientHeight,
                    context.getResources().getColor(gradientEndColor),
                    context.getResources().getColor(R.color.translucent_white_100),
                    Shader.TileMode.CLAMP);
        } else {
            // No top shader is built on this path; setTopGradient(true) alone leaves it unset
            // until setGradientEndColor or setGradientHeight creates one.
            gradientHeight = ResourceUtils.scaleHeight(25);
            gradientEndColor = R.color.translucent;
            bottomIsGradient = false;
            topIsGradient = false;
        }
        // This replaces the DST_IN mode set above, so DST_OUT is the mode in effect when drawing.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // all instances share one recycled view pool
        if (sharedRecycledViewPool == null) {
            // The first instance donates its own pool; every later instance adopts that one, so
            // views recycled in one list can be reused in another.
            sharedRecycledViewPool = getRecycledViewPool();
        } else {
            setRecycledViewPool(sharedRecycledViewPool);
        }

    }


    @Override
    public void draw(Canvas canvas) {
        // The offscreen layer is required: without it DST_OUT would erase whatever is behind the
        // list, not just the list's own pixels.
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The top fade is skipped while the first item is selected, so the first row is never
        // faded.
        if (topIsGradient && getSelectedPosition() > 0) {
            paint.setShader(topGradientShader);
            canvas.drawRect(0, 0, viewWidth, gradientHeight, paint);
        }
        if (bottomIsGradient) {
            paint.setShader(bottomGradientShader);
            // With a height of 600 and gradientHeight 40, this strip covers y 560 to 600, matching
            // the range of bottomGradientShader.
            canvas.drawRect(0, viewHeight - gradientHeight, viewWidth, viewHeight, paint);
        }
        canvas.restore();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (bottomIsGradient) {
            // This is the reverse of the top gradient: translucent_white_100 at the strip start
            // and the end colour at the bottom edge. It is rebuilt on every size change so the
            // strip follows the new height.
            bottomGradientShader = new LinearGradient(
                    0,
                    viewHeight - gradientHeight,
                    0,
                    viewHeight,
                    getContext().getResources().getColor(R.color.translucent_white_100),
                    getContext().getResources().getColor(gradientEndColor),
                    Shader.TileMode.CLAMP);
        }
    }

    /**
     * Every other constructor ends here, so initBlurEffect runs exactly once per instance, after
     * the list base class is set up.
     */
    public ASBlurVerticalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBlurEffect(context, attrs, defStyle);
    }

    public void setTopGradient(boolean isGradient) {
        topIsGradient = isGradient;
    }
}
