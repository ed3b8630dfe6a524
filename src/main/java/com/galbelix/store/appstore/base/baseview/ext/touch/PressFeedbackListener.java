/*
 * Gives a view scale-down press feedback for touch and for DPAD-center or Enter keys, then
 * delivers its click. onKeyEvent and onTouchEvent share the pressed flag, savedScale and the two
 * animators. A down event shrinks the target to 95% of its current scale. The matching up event
 * scales it back, calls pressCallback and then runs the click listener, either at once when
 * reduceMotion is set or after animDuration ms so the release animation plays first. Both handlers
 * return false, so the caller's own handling of the event still happens.
 */
package com.galbelix.store.appstore.base.baseview.ext.touch;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.galbelix.store.appstore.AppStoreApplication;

public class PressFeedbackListener implements Animator.AnimatorListener {

    /**
     * View passed to the click listener and to pressCallback; target, the view that gets scaled,
     * starts out as this same view.
     */
    private final View view;
    private View target;
    /**
     * Length in ms of each scale animation, and also the delay before the click is delivered.
     */
    private int animDuration = 80;
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener clickListener;
    private ObjectAnimator pressAnimator;
    private ObjectAnimator releaseAnimator;
    /**
     * scaleX captured when a press starts; the release animation returns both axes to it. For
     * example, 1.2 shrinks to 1.14 and then back to 1.2.
     */
    private float savedScale;
    private PressCallback pressCallback;
    private boolean pressed;
    /**
     * Fixed at construction: true when the application's animationLevel is 0. In that case no
     * scale is read or animated, and clicks fire synchronously.
     */
    private boolean reduceMotion;

    public PressFeedbackListener(View view) {
        this.view = view;
        this.target = view;
        reduceMotion = AppStoreApplication.getInstance().animationLevel == 0;
    }

    /**
     * Kept apart from animateRelease so each stores its own animator field, which lets the
     * handlers tell a running press from a running release.
     */
    private void animatePress(View target, float start, float end, int duration) {
        PropertyValuesHolder px = PropertyValuesHolder.ofFloat("scaleX", start, end);
        PropertyValuesHolder py = PropertyValuesHolder.ofFloat("scaleY", start, end);

        pressAnimator = ObjectAnimator.ofPropertyValuesHolder(target, px, py);
        pressAnimator.setDuration(duration).start();
    }

    private void animateRelease(View target, float start, float end, int duration) {
        PropertyValuesHolder px = PropertyValuesHolder.ofFloat("scaleX", start, end);
        PropertyValuesHolder py = PropertyValuesHolder.ofFloat("scaleY", start, end);

        releaseAnimator = ObjectAnimator.ofPropertyValuesHolder(target, px, py);
        releaseAnimator.setDuration(duration).start();
    }

    /**
     * Accepts only non-repeated DPAD-center or Enter events. A long-click listener alone still
     * enables the press animation, but a click is delivered only when a click listener is set and
     * no long-click listener is.
     */
    public boolean onKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        if (longClickListener != null || clickListener != null) {
            // if key is KEYCODE_DPAD_CENTER OR KEYCODE_ENTER
            if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) {
                // if repeatCount is 0
                if (event.getRepeatCount() == 0) {
                    // if action is KeyEvent.ACTION_DOWN
                    if (event.getAction() == KeyEvent.ACTION_DOWN && !pressed) {
                        // A new press is accepted only when no scale animation is running, so
                        // savedScale is never captured from a half-finished scale such as 0.97.
                        if ((releaseAnimator == null || !releaseAnimator.isRunning())
                                && (pressAnimator == null || !pressAnimator.isRunning())) {
                            pressed = true;
                            if (!reduceMotion) {
                                savedScale = target.getScaleX();
                                animatePress(target, savedScale, savedScale * 0.95f, animDuration);
                            }
                        }
                    }

                    // if action is KeyEvent.ACTION_UP and it is pressed
                    if (pressed && event.getAction() == KeyEvent.ACTION_UP) {
                        // An up event that arrives while a release is still animating is ignored,
                        // and pressed stays true.
                        if (releaseAnimator == null || !releaseAnimator.isRunning()) {
                            if (!reduceMotion) {
                                animateRelease(target, savedScale * 0.95f, savedScale, animDuration);
                            }
                            pressed = false;
                            if (longClickListener == null && clickListener != null) {
                                if (pressCallback != null) {
                                    pressCallback.onPressed(view);
                                }
                                if (reduceMotion) {
                                    clickListener.onClick(view);
                                }
                                else {
                                    // The click is delayed by animDuration so it fires after the
                                    // 80 ms release animation. The listener is read again inside
                                    // run because setClickListener may have replaced it or set it
                                    // to null in the meantime.
                                    view.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(clickListener != null) {
                                                clickListener.onClick(view);
                                            }
                                        }
                                    }, animDuration);
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Touch feedback is off whenever a long-click listener is set or no click listener is set.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (longClickListener != null) {
            return false;
        }
        if (clickListener == null) {
            return false;
        }
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && !pressed) {
            if ((releaseAnimator == null || !releaseAnimator.isRunning())
                    && (pressAnimator == null || !pressAnimator.isRunning())) {
                pressed = true;
                if (!reduceMotion) {
                    savedScale = target.getScaleX();
                    animatePress(target, savedScale, savedScale * 0.95f, animDuration);
                }
            }
        }
        // A cancelled gesture stops any press animation and animates back to savedScale. It clears
        // pressed without calling pressCallback or the click listener.
        if (pressed && event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!reduceMotion) {
                if (pressAnimator != null) {
                    pressAnimator.cancel();
                }
                animateRelease(target, savedScale * 0.95f, savedScale, animDuration);
            }
            pressed = false;
            return false;
        }
        // Same release sequence as the key path: restore the scale, clear pressed, call
        // pressCallback, then deliver the click immediately or after animDuration.
        if (pressed && event.getAction() == MotionEvent.ACTION_UP) {
            if (releaseAnimator == null || !releaseAnimator.isRunning()) {
                if (!reduceMotion) {
                    animateRelease(target, savedScale * 0.95f, savedScale, animDuration);
                }
                pressed = false;
                if (longClickListener == null && clickListener != null) {
                    if (pressCallback != null) {
                        pressCallback.onPressed(view);
                    }
                    if (reduceMotion) {
                        clickListener.onClick(view);
                    }
                    else {
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(clickListener != null) {
                                    clickListener.onClick(view);
                                }
                            }
                        }, animDuration);
                    }
                }
            }
        }
        return false;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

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

    }
}
