/*
 * Builder base that keeps one AnimatorParams template, created by the subclass through
 * createParams, and changes it through chained setters. animate(view, expand) reuses the
 * Animatable stored in the view's tag under params.tagKey, or creates and stores a ViewAnimator.
 * It then gives the animator params built from the template, applies the pivot hook, and runs it.
 */
package com.zenderex.pandora.builder;

import android.view.View;
import android.view.animation.Interpolator;

import com.zenderex.pandora.core.Animatable;
import com.zenderex.pandora.animation.ViewAnimator;
import com.zenderex.pandora.model.AnimatorListener;
import com.zenderex.pandora.model.AnimatorParams;

public abstract class AnimatorBuilder {
    protected AnimatorParams params;

    public AnimatorBuilder() {
        // Runs during construction, before subclass field initializers, so createParams must not
        // read subclass fields.
        this.params = createParams();
    }

    public abstract AnimatorParams createParams();

    protected void applyPivot(View view) {
    }

    private Animatable attachAnimator(View view) {
        Animatable animatable = (Animatable) view.getTag(params.tagKey);
        if (animatable == null) {
            animatable = new ViewAnimator(view);
            view.setTag(params.tagKey, animatable);
        }
        // Params are set again on every call, so setter changes made between calls reach a reused
        // animator.
        AnimatorParams params = AnimatorParams.copyOf(this.params);
        animatable.setParams(params);
        applyPivot(view);
        return animatable;
    }

    public void animate(View view, boolean expand) {
        if (view == null) return;
        Animatable animatable = attachAnimator(view);
        animatable.animate(expand);
    }

    public AnimatorBuilder setDuration(int millis) {
        params.duration = millis;
        return this;
    }

    public AnimatorBuilder setInterpolator(Interpolator interpolator) {
        params.interpolator = interpolator;
        return this;
    }

    public AnimatorBuilder setListener(AnimatorListener listener) {
        params.listener = listener;
        return this;
    }

    public AnimatorBuilder setScale(float scale) {
        // Relies on createParams having supplied a non-null transform.
        params.transform.scaleX = scale;
        params.transform.scaleY = scale;
        return this;
    }
}
