/*
 * Draws a row of star bitmaps as a rating display. onDraw first paints every star slot with the
 * grey bitmap, then overlays the yellow bitmap on as many slots as the rating covers, clipping a
 * partly covered star to its filled part. onSizeChanged sets starWidth from the view height, so it
 * must run before any drawing; bitmaps, spacing and defaults are read from styled attributes in
 * the constructor. With focusType set, the star at index rating minus one is drawn with the focus
 * bitmap over a rounded gradient background.
 */
package com.galbelix.store.appstore.ui.detail.dialog.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.dalsaria.palaemon.view.PalaemonFocusTextView;
import com.emotn.browser.R;
import com.galbelix.store.appstore.util.ResourceUtils;

public class ASFocusRatingBarView extends PalaemonFocusTextView {
  private int starYellowRes;
  private int starGreyRes;
  private int focusStarRes;
  private int starSum = 5;
  private int maxRating = 5;
  private int viewWidth;
  private int viewHeight;
  private float rating = 5;
  private float step = 1f;
  private float filledWidth = 0;
  private int starWidth = 0;
  private int bitmapWidth = 0;
  private int bitmapHeight = 0;
  private int starDistance = 0;
  /**
   * Inset in scaled pixels, added to the left of the star row and to the top of every star.
   */
  private int starPadding = ResourceUtils.scaleWidth(10);
  private Paint paint;
  private Bitmap greyBitmap;
  private Bitmap yellowBitmap;
  private Bitmap focusBitmap;
  private Rect srcRect, dstRect;
  private PaintFlagsDrawFilter drawFilter;

  /**
   * Pixel position of the rating edge, set only in onSizeChanged; a star whose slot contains it is
   * drawn clipped in drawRatingStars.
   */
  private float highlightX = 0;
  private boolean focusType;

  public ASFocusRatingBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
    initPaint();
  }

  private void drawGreyStars(Canvas canvas) {
    canvas.setDrawFilter(drawFilter);
    bitmapWidth = greyBitmap.getWidth();
    srcRect.set(0, 0, greyBitmap.getWidth(), greyBitmap.getHeight());
    for (int i = 0; i < starSum; i++) {
      if (i == 0) {
        // The bottom edge is starWidth times the bitmap aspect ratio and does not add starPadding.
        // bitmapHeight comes from the yellow bitmap, while bitmapWidth was just read from the grey
        // one. With starWidth 40 and a 80 by 80 bitmap, the bottom is 40.
        dstRect.set(starWidth * i + starPadding, starPadding, starWidth * (i + 1) + starPadding, starWidth * bitmapHeight / bitmapWidth);
        canvas.drawBitmap(greyBitmap, srcRect, dstRect, paint);
      } else {
        // Each later star shifts right by one starDistance per gap before it. For i equal to 2,
        // starWidth 40, distance 4 and padding 10, the slot spans 98 to 138.
        dstRect.set(starWidth * i + starDistance * i + starPadding, starPadding,
                starWidth * (i + 1) + starDistance * i + starPadding, starWidth * bitmapHeight / bitmapWidth);
        canvas.drawBitmap(greyBitmap, srcRect, dstRect, paint);
      }
    }
  }

  private void drawRatingStars(Canvas canvas) {
    canvas.setDrawFilter(drawFilter);
    // filledWidth is the pixel width of one step, so ratio works out to step times rating. With
    // step 1 and rating 3.5, ratio is 3.5 and the loop visits stars 0 to 3.
    filledWidth = step * starWidth;
    float ratio = filledWidth * rating / starWidth;
    // A rating below half a star draws no yellow at all, so only the grey row stays visible.
    if (ratio < 0.5F) {
      return;
    }
    for (int i = 0; i < ratio; i++) {
      int startW = starWidth * i + starPadding;
      int endW = starWidth * (i + 1) + starPadding;
      if (i != 0) {
        startW += starDistance * i;
        endW += starDistance * i;
      }
      // Filled pixels left from the start of star i, counted without gaps. For star 3 at rating
      // 3.5 and starWidth 40, this is 140 minus 120, or 20, which is half the star.
      int widthTemp = (int) (filledWidth * rating - starWidth * i);
      int resourceBitmapWidth = yellowBitmap.getWidth();
      int resourceBitmapHeight = yellowBitmap.getHeight();

      // 星星图裁剪
      if (highlightX > startW && highlightX < endW) {
        // The source rectangle takes the same fraction of the bitmap as the filled part of the
        // star, so the image is cut off rather than squeezed.
        srcRect.set(0, 0, resourceBitmapWidth * widthTemp / starWidth, resourceBitmapHeight);
        dstRect.set(startW, starPadding, i * starWidth + widthTemp + i * starDistance, starWidth * bitmapHeight / bitmapWidth);
      } else {
        // When highlightX is not inside this slot, the star is still clipped if the rating ends
        // before the star's right edge; otherwise the whole bitmap is drawn.
        if (filledWidth * rating / starWidth < i + 1) {
          srcRect.set(0, 0, resourceBitmapWidth * widthTemp / starWidth, resourceBitmapHeight);
          dstRect.set(startW, starPadding, i * starWidth + widthTemp + i * starDistance, starWidth * bitmapHeight / bitmapWidth);
        } else {
          srcRect.set(0, 0, resourceBitmapWidth, resourceBitmapHeight);
          dstRect.set(startW, starPadding, endW, starWidth * bitmapHeight / bitmapWidth);
        }
      }
      // This is an exact float comparison, so the focus star appears only when rating is a whole
      // number. For example, rating 4 selects index 3.
      if (focusType && i == rating - 1) {
        // The background rectangle reaches starPadding beyond the star on every side. It is filled
        // with a gradient running from the top-left corner to the bottom-right corner.
        RectF rectF = new RectF(dstRect.left - starPadding, dstRect.top - starPadding, dstRect.right + starPadding, dstRect.bottom + starPadding);
        LinearGradient linearGradient = new LinearGradient(rectF.left, rectF.top, rectF.right, rectF.bottom, 0xffffd968, 0xffffb137, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawRoundRect(rectF, ResourceUtils.scaleWidth(10), ResourceUtils.scaleHeight(10), paint);

        canvas.drawBitmap(focusBitmap, srcRect, dstRect, paint);
      } else {
        canvas.drawBitmap(yellowBitmap, srcRect, dstRect, paint);
      }
    }
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    // Attributes are read by index below, so these indices must stay in step with the order of
    // entries in the styleable array.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, com.galbelix.store.appstore.R.styleable.b);
    //是否可调节（是否可以设置成滑动设置星星的个数）
    typedArray.getBoolean(0, true);
    //星星的总数
    starSum = typedArray.getInt(6, starSum);
    //星星的步长
    step = typedArray.getFloat(7, step);
    //所占分数
    rating = typedArray.getInt(1, 0);
    //星星的点亮图片资源
    starYellowRes = typedArray.getResourceId(5, R.drawable.item_view_icon_star_orange_80);
    //星星的未选中图片资源
    starGreyRes = typedArray.getResourceId(4, R.drawable.item_view_icon_star_orange_empty_80);
    //星星的焦点图片资源
    focusStarRes = typedArray.getResourceId(3, R.drawable.item_view_icon_star_foc);
    //星星间的距离
    starDistance = typedArray.getInt(2, 2);
    // The attribute value is scaled to screen width, in the same way as in setDistance and
    // setStarDistance.
    starDistance = ResourceUtils.scaleWidth(starDistance);
    // Recycled only after the last read, because the TypedArray must not be used once it is
    // recycled.
    typedArray.recycle();
    // Each resource is cast to BitmapDrawable, so any other drawable type throws
    // ClassCastException during construction.
    greyBitmap = ((BitmapDrawable) getResources().getDrawable(starGreyRes)).getBitmap();
    yellowBitmap = ((BitmapDrawable) getResources().getDrawable(starYellowRes)).getBitmap();
    focusBitmap = ((BitmapDrawable) getResources().getDrawable(focusStarRes)).getBitmap();
    srcRect = new Rect();
    dstRect = new Rect();
    drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    // Sets bitmapWidth and bitmapHeight from the yellow resource; their ratio sets the bottom edge
    // of every star.
    loadStarBitmap();
  }

  private void loadStarBitmap() {
    Bitmap yellowBitmap = ((BitmapDrawable) getResources().getDrawable(starYellowRes)).getBitmap();
    bitmapWidth = yellowBitmap.getWidth();
    bitmapHeight = yellowBitmap.getHeight();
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


  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawGreyStars(canvas);
    drawRatingStars(canvas);
  }


  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    if (widthMode != MeasureSpec.EXACTLY) {
      // When width is not fixed, each star is taken as a square with the height as its side, plus
      // the gaps and horizontal padding. Five stars at height 40 with distance 4 need 216 pixels
      // plus padding.
      widthSize = heightSize * starSum + starDistance * (starSum - 1) + getPaddingLeft() + getPaddingRight();
    }
    if (heightMode != MeasureSpec.EXACTLY) {
      // Padding is added to the offered height. For an AT_MOST spec, resolveSize then caps the
      // result at the parent's limit.
      heightSize += getPaddingBottom() + getPaddingTop();
    }

    setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec),
            resolveSize(heightSize, heightMeasureSpec));
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = w;
    viewHeight = h;
    // Uses the whole view width. For example, width 200, rating 3 and five stars give 120. A later
    // setRating leaves this value unchanged until the size changes again.
    highlightX = w * rating / starSum;
    // In focus mode the star shrinks by a scaled 20 pixels, which equals the starPadding margin on
    // both sides of the gradient background.
    starWidth = focusType ? h - ResourceUtils.scaleWidth(20) : h;
  }

  public void setDistance(int distance) {
    this.starDistance = ResourceUtils.scaleWidth(distance);
  }

  public void setFocusType(boolean focusType) {
    this.focusType = focusType;
  }

  public void setOnRatingBarChangeListener(OnRatingBarChangeListener onRatingBarChangeListener) {
  }

  /**
   * Stores the value as given; the float overload is the one that clamps it and posts a redraw.
   */
  public void setRating(int rating) {
    this.rating = rating;
  }

  public void setStarDistance(int starDistance) {
    this.starDistance = ResourceUtils.scaleWidth(starDistance);
    // Unlike setDistance, this overload also redraws the view.
    this.invalidate();
  }

  public void setStarGrey(int starGreyRes) {
    this.starGreyRes = starGreyRes;
  }

  public void setStarSum(int starSum) {
    this.starSum = starSum;
  }

  public void setStarYellow(int starYellowRes) {
    this.starYellowRes = starYellowRes;
  }

  public void setStep(float step) {
    this.step = step;
  }

  public interface OnRatingBarChangeListener {
  }

  /**
   * Clamps the value to the range 0 to maxRating, so 7 becomes 5 and -1 becomes 0. It then calls
   * postInvalidate, which may be used from any thread.
   */
  public void setRating(float rating) {
    if (rating > maxRating) {
      rating = maxRating;
    }
    this.rating = rating < 0 ? 0 : rating;
    postInvalidate();
  }
}
