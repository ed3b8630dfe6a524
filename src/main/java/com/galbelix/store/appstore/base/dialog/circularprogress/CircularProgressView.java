/*
 * Draws an indeterminate loading spinner: one arc whose start and length are driven by two
 * endlessly repeating ObjectAnimators. angleAnimator turns currentGlobalAngle steadily towards
 * 360, and sweepAnimator eases currentSweepAngle towards 360 minus twice miniSweepAngle. Both
 * write through Property objects whose setters invalidate the view. Each sweep repeat flips
 * sweepGrowing, so draw alternates between extending the arc's head and pulling its tail forward,
 * with offsetAngle shifting to keep the arc continuous. The running flag gates start and stop,
 * which are triggered by attach, detach and visibility changes.
 */
package com.galbelix.store.appstore.base.dialog.circularprogress;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dalsaria.gonzalez.view.GonView;
import com.emotn.browser.R;
import com.galbelix.store.appstore.util.ResourceUtils;

public class CircularProgressView extends GonView {
    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    private static final Interpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /**
     * Oval the arc is drawn in; it stays empty until onSizeChanged fills it, so nothing is drawn
     * before the first layout.
     */
    private final RectF arcBounds = new RectF();
    private ObjectAnimator sweepAnimator;
    private ObjectAnimator angleAnimator;
    /**
     * Degrees taken off the start angle. It grows by 2 * miniSweepAngle each full grow-and-shrink
     * cycle and is kept below 360.
     */
    private float offsetAngle;
    private float currentGlobalAngle;
    private float currentSweepAngle;
    private boolean running;
    /**
     * True while the arc lengthens and false while it shrinks; flipped on each sweep repeat.
     */
    private boolean sweepGrowing = true;
    /**
     * Colour resource id for the arc. draw resolves it again, so a new value shows in later frames
     * without rebuilding the paint.
     */
    private int colorRes = R.color.share_dialog_title_text;
    private float borderWidth;
    private int angleDuration;
    private int sweepDuration;
    private int miniSweepAngle;
    private Paint paint;
    /**
     * 是否使用背景圆圈 默认不使用背景圈
     */
    private boolean useBgCircle = false;

    /**
     * Lets ObjectAnimator read and write currentGlobalAngle; the setter invalidates, so every
     * animation frame redraws.
     */
    private Property<CircularProgressView, Float> angleProperty
            = new Property<CircularProgressView, Float>(Float.class, "angle") {
        @Override
        public Float get(CircularProgressView object) {
            return object.getCurrentGlobalAngle();
        }

        @Override
        public void set(CircularProgressView object, Float value) {
            object.setCurrentGlobalAngle(value);
        }
    };

    private Property<CircularProgressView, Float> sweepProperty
            = new Property<CircularProgressView, Float>(Float.class, "arc") {
        @Override
        public Float get(CircularProgressView object) {
            return object.getCurrentSweepAngle();
        }

        @Override
        public void set(CircularProgressView object, Float value) {
            object.setCurrentSweepAngle(value);
        }
    };

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index into the CircularProgressView styleable, and each missing
        // one falls back to a resource default.
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.galbelix.store.appstore.R.styleable.CircularProgressView, defStyleAttr, 0);
        this.borderWidth = a.getDimension(1,
                getResources().getDimension(R.dimen.circular_default_border_width));
        this.angleDuration = a.getInt(0,
                getResources().getInteger(R.integer.circular_default_angleAnimationDurationMillis));
        this.sweepDuration = a.getInt(4,
                getResources().getInteger(R.integer.circular_default_sweepAnimationDuration));
        this.miniSweepAngle = a.getInt(3,
                getResources().getInteger(R.integer.circular_default_miniSweepAngle));
        isInEditMode();
        a.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // borderWidth is cut to whole pixels before scaling. onSizeChanged insets by the scaled
        // width.
        paint.setStrokeWidth(ResourceUtils.scaleWidth((int) borderWidth));
        paint.setColor(getResources().getColor(colorRes));

        initAnimators();
    }

    private void startAnimation() {
        if (isRunning()) {
            return;
        }

        running = true;
        // running is set at once, but the animators start on a later message of this thread's
        // looper. A stop called in between queues its cancel after this start, which keeps the
        // order.
        new Handler().post(this::startAnimators);
        invalidate();
    }

    private void stopAnimation() {
        if (!isRunning()) {
            return;
        }

        running = false;

        new Handler().post(this::stopAnimators);
        invalidate();
    }

    private boolean isRunning() {
        return running;
    }

    private void startAnimators() {
        angleAnimator.start();
        sweepAnimator.start();
    }

    private void stopAnimators() {
        angleAnimator.cancel();
        sweepAnimator.cancel();
    }

    private void initAnimators() {
        // With a single value, ofFloat animates from the property's value at start (0 at first) up
        // to 360, and RESTART repeats that range at constant speed.
        angleAnimator = ObjectAnimator.ofFloat(this, angleProperty, 360);
        angleAnimator.setInterpolator(LINEAR_INTERPOLATOR);
        angleAnimator.setDuration(angleDuration);
        angleAnimator.setRepeatMode(ValueAnimator.RESTART);
        angleAnimator.setRepeatCount(ValueAnimator.INFINITE);


        // Example: miniSweepAngle 20 gives a target of 320, so the drawn arc varies between 20 and
        // 340 degrees.
        sweepAnimator = ObjectAnimator.ofFloat(this, sweepProperty, 360 - miniSweepAngle * 2);
        sweepAnimator.setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR);
        sweepAnimator.setDuration(sweepDuration);
        sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                advanceOffset();
            }
        });
    }

    private void advanceOffset() {
        // The offset moves only when growing resumes. With mini 20, shrinking ends with start g -
        // o + 320 and length 20. Growing then restarts at current 0 with start g - (o + 40), the
        // same point modulo 360, so the arc does not jump.
        sweepGrowing = !sweepGrowing;
        if (sweepGrowing) {
            offsetAngle = (offsetAngle + (miniSweepAngle * 2)) % 360;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float startAngle = currentGlobalAngle - offsetAngle;
        float sweepAngle = currentSweepAngle;
        // The background ring is drawn first in a fixed colour, then the paint is set back to
        // colorRes for the arc.
        if (useBgCircle) {
            paint.setColor(getResources().getColor(R.color.search_loading_bg));
            canvas.drawArc(arcBounds, 0, 360, false, paint);
            paint.setColor(getResources().getColor(colorRes));
        }
        // While growing, the arc runs from startAngle for current + mini degrees. While shrinking,
        // its start moves forward by current and its length is what is left of 360 after current
        // and mini. With mini 20, both give the same 340-degree arc at the changeover.
        if (sweepGrowing) {
            paint.setColor(getResources().getColor(colorRes));
            sweepAngle += miniSweepAngle;
        } else {
            startAngle += sweepAngle;
            sweepAngle = 360 - sweepAngle - miniSweepAngle;
        }
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public float getCurrentGlobalAngle() {
        return currentGlobalAngle;
    }

    public void setCurrentGlobalAngle(float currentGlobalAngle) {
        this.currentGlobalAngle = currentGlobalAngle;
        invalidate();
    }

    public float getCurrentSweepAngle() {
        return currentSweepAngle;
    }

    public void setCurrentSweepAngle(float currentSweepAngle) {
        this.currentSweepAngle = currentSweepAngle;
        invalidate();
    }


    @Override
    protected void onAttachedToWindow() {

        startAnimation();

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Inset by half the stroke plus 0.5 px so the stroke is not cut at the edges. For example,
        // w 100 with a (scaled) stroke of 4 gives left 2.5 and right 97.5.
        float stroke = paint.getStrokeWidth();
        arcBounds.left = stroke / 2f + 0.5f;
        arcBounds.right = w - stroke / 2f - 0.5f;
        arcBounds.top = stroke / 2f + 0.5f;
        arcBounds.bottom = h - stroke / 2f - 0.5f;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any value other than VISIBLE stops the animators; changedView may be this view or an
        // ancestor.
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    /**
     * 是否使用背景圆圈
     */
    public void setUseBgCircle(boolean useBgCircle) {
        this.useBgCircle = useBgCircle;
    }

}
