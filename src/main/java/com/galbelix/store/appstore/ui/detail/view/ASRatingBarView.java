/*
 * Draws a row of star bitmaps over a focusable text view: every star in grey first, then yellow
 * stars clipped to the current rating. Star count, step, initial rating, both drawables and
 * spacing come from styled attributes read in the constructor, which also loads both bitmaps. Each
 * star's side equals the view height, and onMeasure derives the width from that height when the
 * width is not exact.
 */
package com.galbelix.store.appstore.ui.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalsaria.palaemon.view.PalaemonFocusTextView;
import com.emotn.browser.R;
import com.galbelix.store.appstore.util.ResourceUtils;

public class ASRatingBarView extends PalaemonFocusTextView {

    private int viewWidth;// 控件的宽度
    private int viewHeight;// 控件的高度
    private int starSum = 5;// 总的星数
    /**
     * Set once from starSum's default of 5 before attributes load, so a starSum from XML or from
     * setStarSum leaves it at 5.
     */
    private int maxRating = starSum;// 最大等级数

    private Paint paint;
    private float rating = maxRating;// 当前的评分
    private float step = 1f;
    private float clipWidth = 0;// 黄色剪切区域的宽度
    private int starSize = 0;
    private Bitmap greyBitmap, yellowBitmap;
    /**
     * Width and height of the yellow bitmap, used as the aspect ratio for the drawn star height;
     * drawGreyStars replaces the width with the grey bitmap's.
     */
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    private int starSpacing = 0;
    private int yellowStarResId, greyStarResId;
    // 下面三个属性是为了在对画布做处理时用到
    private Rect srcRect, destRect;
    private PaintFlagsDrawFilter drawFilter;
    private float ratingPixel = 0;


    public ASRatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaint();
    }

    /**
     * Star i spans starSize * i + starSpacing * i to that value plus starSize, with height
     * starSize * bitmapHeight / bitmapWidth; with starSize 40 and spacing 4, star 2 spans 88 to
     * 128. The i == 0 branch gives the same rectangle as the general formula.
     */
    private void drawGreyStars(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        bitmapWidth = greyBitmap.getWidth();
        srcRect.set(0, 0, greyBitmap.getWidth(), greyBitmap.getHeight());
        for (int i = 0; i < starSum; i++) {
            if (i == 0) {
                destRect.set(starSize * i, 0, starSize * (i + 1), starSize * bitmapHeight / bitmapWidth);
                canvas.drawBitmap(greyBitmap, srcRect, destRect, paint);
            } else {
                destRect.set(starSize * i + starSpacing * i, 0, starSize * (i + 1) + starSpacing * i, starSize * bitmapHeight / bitmapWidth);
                canvas.drawBitmap(greyBitmap, srcRect, destRect, paint);
            }
        }
    }

    /**
     * starNumber works out to step * rating, and the loop runs for each i below it, so rating 3.5
     * with step 1 draws stars 0 to 3.
     */
    private void drawYellowStars(Canvas canvas) {
        ratingPixel = viewWidth * rating / starSum;
        canvas.setDrawFilter(drawFilter);

        clipWidth = step * starSize;
        float starNumber = clipWidth * rating / starSize;

        // A scaled rating under 0.5, such as 0.4, draws no yellow at all.
        if (starNumber < 0.5) {
            return;
        }

        for (int i = 0; i < starNumber; i++) {
            int left = starSize * i;
            int right = starSize * (i + 1);
            if (i != 0) {
                left += starSpacing * i;
                right += starSpacing * i;
            }
            // Pixels of star i to fill: with starSize 40, step 1 and rating 3.5, star 3 gets 40 *
            // 3.5 - 120 = 20, half a star.
            int clipW = (int) (clipWidth * rating - starSize * i);
            int width = yellowBitmap.getWidth();
            int height = yellowBitmap.getHeight();
            // A star gets the clipped width when ratingPixel falls inside it or when the scaled
            // rating ends before its right edge. Its source is cut to the same fraction of the
            // bitmap, so 20 of 40 takes the left half. Any other star is drawn whole.
            if (ratingPixel > left && ratingPixel < right) {
                srcRect.set(0, 0, width * clipW / starSize, height);
                destRect.set(left, 0, clipW + starSize * i + starSpacing * i, starSize * bitmapHeight / bitmapWidth);
            } else if (clipWidth * rating / starSize < i + 1) {// 处理当评分小于1.0的情况
                srcRect.set(0, 0, width * clipW / starSize, height);
                destRect.set(left, 0, clipW + starSize * i + starSpacing * i, starSize * bitmapHeight / bitmapWidth);
            } else {
                srcRect.set(0, 0, width, height);
                destRect.set(left, 0, right, starSize * bitmapHeight / bitmapWidth);
            }
            canvas.drawBitmap(yellowBitmap, srcRect, destRect, paint);
        }

    }

    /**
     * Only BitmapDrawable resources work; any other drawable type, or a null result, throws
     * IllegalArgumentException.
     */
    public static Bitmap loadBitmap(Context context, int drawableResId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (!(drawable instanceof BitmapDrawable)) {
            throw new IllegalArgumentException("unsupported drawable type");
        } else {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap;
        }
    }

    /**
     * Attributes are read by index from the styleable array, and starSpacing is scaled through
     * ResourceUtils.scaleWidth after reading.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.galbelix.store.appstore.R.styleable.b);
        attributes.getBoolean(0, true);
        starSum = attributes.getInt(6, 5);
        step = attributes.getFloat(7, 1f);
        rating = attributes.getInt(1, 0);
        yellowStarResId = attributes.getResourceId(5, R.drawable.icon_start_nor);
        greyStarResId = attributes.getResourceId(4, R.drawable.icon_start_empty);
        starSpacing = attributes.getInt(2, 2);
        starSpacing = ResourceUtils.scaleWidth(starSpacing);
        // 释放资源
        attributes.recycle();

        greyBitmap = loadBitmap(getContext(), greyStarResId);
        yellowBitmap = loadBitmap(getContext(), yellowStarResId);
        srcRect = new Rect();
        destRect = new Rect();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Must follow the yellowStarResId assignment, since loadStarSize reads that resource's
        // size.
        loadStarSize();
    }

    private void loadStarSize() {
        Bitmap bitmap = loadBitmap(getContext(), yellowStarResId);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGreyStars(canvas);
        drawYellowStars(canvas);

    }

    /**
     * A width that is not EXACTLY becomes starSum * heightSize + starSpacing * (starSum - 1) plus
     * horizontal padding; for example, 5 stars, height 40, spacing 4 and no padding give 216. A
     * height that is not EXACTLY gains vertical padding. resolveSize then caps either one at an
     * AT_MOST limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);// 得到宽度模式
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);// 得到宽度大小

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);// 得到高度模式
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);// 得到高度大小

        if (widthMode != MeasureSpec.EXACTLY) {// 设置默认的长度和宽度
            widthSize = starSum * heightSize + starSpacing * (starSum - 1) + getPaddingLeft() + getPaddingRight();
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize += getPaddingBottom() + getPaddingTop();
        }

        setMeasuredDimension(View.resolveSize(widthSize, widthMeasureSpec),
                View.resolveSize(heightSize, heightMeasureSpec));
    }

    /**
     * The star side is the full height h, and ratingPixel is recomputed for the new width.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewWidth = w;
        viewHeight = h;
        ratingPixel = viewWidth * rating / starSum;
        starSize = h;
    }

    public void setDistance(int distance) {
        starSpacing = ResourceUtils.scaleWidth(distance);
    }

    public void setOnRatingBarChangeListener(
            OnRatingBarChangeListener onRatingBarChangeListener) {
    }

    /**
     * Stores the value as given, without the clamping or redraw that setRating(float) applies.
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setStarDistance(int distance) {
        starSpacing = ResourceUtils.scaleWidth(distance);
        invalidate();
    }

    public void setStarGrey(int resID) {
        this.greyStarResId = resID;
        greyBitmap = loadBitmap(getContext(), greyStarResId);
    }

    public void setStarSum(int sum) {
        this.starSum = sum;
    }

    public void setStarYellow(int resID) {
        this.yellowStarResId = resID;
        yellowBitmap = loadBitmap(getContext(), yellowStarResId);
    }

    public void setStep(float step) {
        this.step = step;
    }

    /**
     * For example, 7 becomes 5 and -1 becomes 0; postInvalidate may be called off the UI thread.
     */
    public void setRating(float rating) {
        this.rating = rating > maxRating ? maxRating : rating;
        this.rating = this.rating < 0 ? 0 : this.rating;
        postInvalidate();
    }

    public interface OnRatingBarChangeListener {
    }
}
