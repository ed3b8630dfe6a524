/*
 * Moves a view between a collapsed state (0) and an expanded state (1) on TimeAnimator ticks,
 * passing each interpolated value to the Transform in params. animate(expand) stops any run in
 * progress, then records startValue and delta and starts, unless the view is already at the
 * target. Each tick converts elapsed time to a fraction and applies the interpolator. When the
 * fraction reaches 1, the animator stops and fires the end callback. currentValue persists between
 * calls, so an interrupted animation resumes from where it was. setParams must be called before
 * animate, because params is dereferenced without a null check.
 */
package com.zenderex.pandora.animation;

import android.animation.TimeAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import com.zenderex.pandora.core.Animatable;
import com.zenderex.pandora.model.AnimatorParams;
import com.zenderex.pandora.model.Transform;
import com.zenderex.pandora.model.UpdateListener;

public class ViewAnimator extends android.animation.TimeAnimator implements Animatable, android.animation.TimeAnimator.TimeListener {
    private AnimatorParams params;
    private float startValue;
    /**
     * Starts at 0, so animate(false) on a fresh animator does nothing and fires no callbacks.
     */
    private float currentValue;
    private float delta;
    private boolean reversed;
    private final View view;

    public ViewAnimator(View view) {
        super();
        setTimeListener(this);
        this.view = view;
    }

    private void notifyUpdate(float value) {
        UpdateListener updateListener = params.updateListener;
        if (updateListener != null) updateListener.onUpdate(value);
    }

    @Override
    public void animate(boolean expand) {
        this.reversed = false;
        // A run that is still going reports its end to the listener before the new one begins.
        if (isRunning())
            dispatchEnd();
        stopAnimation();
        float targetValue = expand ? 1f : 0f;

        setStartDelay(params.startDelay);
        // When the value already equals the target, nothing starts and no listener callbacks fire,
        // although the start delay has already been set.
        if (currentValue != targetValue) {
            startValue = currentValue;
            // For example, stopping at 0.4 and then expanding gives startValue 0.4 and delta 0.6.
            delta = targetValue - currentValue;
            dispatchStart();
            startAnimation();
        }
    }

    @Override
    public void setParams(AnimatorParams params) {
        this.params = params;
    }

    public void stopAnimation() {
        if (isRunning())
            end();
        else
            cancel();
    }

    public void dispatchStart() {
        com.zenderex.pandora.model.AnimatorListener listener = params.listener;
        if (listener != null) listener.onAnimationStart(view);
    }

    public void dispatchEnd() {
        com.zenderex.pandora.model.AnimatorListener listener = params.listener;
        if (listener != null) {
            listener.onAnimationEnd(view);
        }
    }

    public void startAnimation() {
        start();
    }

    @Override
    public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
        int duration = params.duration;
        // The fraction is linear in elapsed time and clamped at 1. With duration 180 and totalTime
        // 90 it is 0.5. With a duration of 0 it is 1 on the first tick.
        float fraction = totalTime >= duration ? 1f : (float) ((double) totalTime / (double) duration);

        Interpolator interpolator = params.interpolator;
        if (null != interpolator) fraction = interpolator.getInterpolation(fraction);
        // Continuing the example, a fraction of 0.5 gives 0.4 + 0.6 × 0.5 = 0.7.
        float fractionValue = startValue + delta * fraction;

        Transform transform = params.transform;
        transform.apply(view, fractionValue, transform, reversed);
        currentValue = fractionValue;
        notifyUpdate(fractionValue);
        // This tests the interpolated fraction, so the run ends here only if the interpolator
        // returns exactly 1.
        if (fraction == 1.0f) {
            stopAnimation();
            dispatchEnd();
        }
    }
}
