/*
 * Draws a flat rounded bar whose filled part grows from the left in proportion to progress over
 * maxProgress, with optional text centred on top. onDraw paints up to three layers in order. First
 * comes a background while progress is below the maximum, then the fill, clipped to the progress
 * width or drawn whole once the maximum is reached, and last the text. Several fields use -1 to
 * mean unset: a corner radius of -1 gives a pill whose radius is half the height, and an initColor
 * or alpha of -1 turns that option off. Only setProgress, setBackColor, setFrontColor and setText
 * redraw at once; the other setters wait for the next draw.
 */
package com.galbelix.store.appstore.ui.home.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.galbelix.store.appstore.base.baseview.ASView;
import com.galbelix.store.appstore.screen.DimensionScaler;

/**
 * 纯色圆角矩形进度条，可在中间显示文字
 */
public class PureColorRoundRectProgressBar extends ASView {

    private int backColor;
    private int frontColor;
    /**
     * A value of -1 selects half the view height as the radius; any other value sets the corner
     * radius.
     */
    private int cornerRadius = -1;
    private int textColor = 0;
    private int textSize = 17;
    /**
     * A value of -1 means unset; when set, this colour paints the empty bar at progress 0 or below
     * and the full bar at the maximum.
     */
    private int initColor = -1;
    /**
     * A fraction from 0 to 1, applied to the init-colour background only; -1 leaves the colour's
     * own alpha in place.
     */
    private float alpha = -1;
    private String text = "";
    private RectF rect;
    private float maxProgress = 0;
    /**
     * With the defaults, only the back-colour background is drawn: progress -1 is below the
     * maximum of 0, and a maximum of 0 skips the fill.
     */
    private float progress = -1;
    private Paint paint;

    public PureColorRoundRectProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initPaint();
    }

    private int textWidth(String str) {
        return (int) paint.measureText(str);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        rect = new RectF();
    }

    /**
     * Any progress at or above maxProgress draws the full bar, and a maxProgress of 0 draws no
     * fill at all.
     */
    public void setProgress(float progress, float maxProgress) {
        this.progress = progress;
        this.maxProgress = maxProgress;
        invalidate();
    }

    public int getCornerR() {
        return cornerRadius;
    }

    public int getInitColor() {
        return initColor;
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is skipped once progress reaches the maximum, because the full fill
        // covers the same rect.
        if (progress < maxProgress) {
            // Empty-state look: with an init colour set and no progress yet, the init colour
            // replaces the back colour.
            if (initColor != -1 && progress <= 0) {
                /**
                 * 画背景
                 */
                rect.left = 1;
                // The rect is inset by 1 on every side from the view's edges.
                rect.top = 1;
                rect.right = getWidth() - 1;
                rect.bottom = getHeight() - 1;
                paint.setColor(initColor);
                if (alpha != -1)
                    paint.setAlpha((int) (alpha * 255));
                if (cornerRadius == -1)
                    canvas.drawRoundRect(rect, getHeight() / 2, getHeight() / 2, paint);
                else
                    canvas.drawRoundRect(rect, DimensionScaler.scaleHeight(cornerRadius),
                            DimensionScaler.scaleHeight(cornerRadius), paint);
                // Restores full alpha on the shared paint so that later layers are not drawn
                // translucent.
                if (alpha != -1)
                    paint.setAlpha(255);
            } else {
                /**
                 * 画背景
                 */
                rect.left = 1;
                rect.top = 1;
                rect.right = getWidth() - 1;
                rect.bottom = getHeight() - 1;
                paint.setColor(backColor);
                if (cornerRadius == -1)
                    canvas.drawRoundRect(rect, getHeight() / 2, getHeight() / 2, paint);
                else
                    canvas.drawRoundRect(rect, DimensionScaler.scaleHeight(cornerRadius),
                            DimensionScaler.scaleHeight(cornerRadius), paint);
            }
        }
        /****
         * 最大值为0时不画进度条
         */
        if (maxProgress != 0) {
            if (progress < maxProgress) {
                /**
                 * 画进度条
                 */
                canvas.save();
                paint.setColor(frontColor);
                rect.left = 1;
                rect.top = 1;
                rect.right = getWidth() - 1;
                rect.bottom = getHeight() - 1;
                // Clips to the progress width. For example, a width of 200 with progress 30 of 100
                // keeps x from 0 to 60, so only the left part of the rounded fill shows; save and
                // restore undo the clip before the text is drawn.
                canvas.clipRect(0, 0, getWidth() * progress / maxProgress, getHeight(),
                        Region.Op.INTERSECT);
                if (cornerRadius == -1)
                    canvas.drawRoundRect(rect, getHeight() / 2, getHeight() / 2, paint);
                else
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                canvas.restore();
            } else {
                // When complete, the whole bar is filled with initColor if it is set, otherwise
                // with frontColor.
                if (initColor != -1) {
                    paint.setColor(initColor);
                    rect.left = 1;
                    rect.top = 1;
                    rect.right = getWidth() - 1;
                    rect.bottom = getHeight() - 1;
                    if (cornerRadius == -1)
                        canvas.drawRoundRect(rect, getHeight() / 2, getHeight() / 2, paint);
                    else
                        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                } else {
                    paint.setColor(frontColor);
                    rect.left = 1;
                    rect.top = 1;
                    rect.right = getWidth() - 1;
                    rect.bottom = getHeight() - 1;
                    if (cornerRadius == -1)
                        canvas.drawRoundRect(rect, getHeight() / 2, getHeight() / 2, paint);
                    else
                        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                }
            }
        }
        if (!TextUtils.isEmpty(text)) {
            /**
             * 画字体在圆心
             */
            paint.setTextSize(DimensionScaler.scaleVertical(textSize));
            paint.setColor(textColor);
            int x = textWidth(text);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt(); // 文字度量对象
            // Sets the baseline that centres the font box. With height 40, top -20 and bottom 5, y
            // = (40 - 5 + 20) / 2 = 27, so the box spans 7 to 32 around the middle; the measured
            // width centres x the same way.
            int y = (getHeight() - fm.bottom - fm.top) / 2;
            canvas.drawText(text, (getWidth() - x) / 2, y, paint);
        }
    }

    private void init() {

    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        invalidate();
    }

    /**
     * Takes effect on the next draw, because this setter does not call invalidate.
     */
    public void setColorAlph(float alph) {
        this.alpha = alph;
    }

    /**
     * Not redrawn here; the new radius shows on the next draw.
     */
    public void setCornerR(int cornerR) {
        this.cornerRadius = cornerR;
    }

    public void setFrontColor(int frontColor) {
        this.frontColor = frontColor;
        invalidate();
    }

    /**
     * Not redrawn here; the colour shows on the next draw.
     */
    public void setInitColor(int initColor) {
        this.initColor = initColor;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * Not redrawn here; call before setText or setProgress so one redraw picks it up.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * The value is in unscaled units, converted in onDraw; it is not redrawn here.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

}
