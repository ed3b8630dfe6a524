/*
 * Wraps ValueAnimator with fluent helpers. create builds a float animator, and startAnimator and
 * the with- methods return the same instance so calls can be chained. cancelQuietly accepts a null
 * animator and then does nothing.
 */
package com.galbelix.store.appstore.base.baseview.anim;

import android.animation.ValueAnimator;

/**
 * Introduction：重写 ValueAnimator 支持 自带函数式
 */
public class ChainableAnimator extends ValueAnimator {
    public static void cancelQuietly(ChainableAnimator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    public static ChainableAnimator create(float ...not){
        ChainableAnimator animator = new ChainableAnimator();
        // Every animator built by create waits 50 ms after start() before its first frame.
        animator.setStartDelay(50);
        animator.setFloatValues(not);
        return animator;
    }

    public ChainableAnimator startAnimator() {
        start();
        return this;
    }

    public ChainableAnimator withUpdateListener(final ValueAnimator.AnimatorUpdateListener update) {
        addUpdateListener(update);
        return this;
    }

    public ChainableAnimator withDuration(long duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " + duration);
        }
        setDuration(duration);
        return this;
    }

}
