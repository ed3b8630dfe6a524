/*
 * Declares itself both an update listener and a lifecycle listener, so one object could be passed
 * to addUpdateListener and addListener alike. Each body is throw null, which raises
 * NullPointerException the moment an animator calls it.
 */
package com.dalsaria.leanback.component.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

// Every method here is a stub that always throws.
public class PaddingListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    public void reset() {
        throw null;
    }

    public int getPaddingValue() {
        throw null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        throw null;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        throw null;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        throw null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        throw null;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        throw null;
    }
}
