/*
 * Visibility transition whose animator changes no view property. It runs a linear 0 to 1 animation
 * and, on every frame, calls update on the ParallaxSource stored in the view's lb_parallax_source
 * tag. Appearing and disappearing views share the same animator setup.
 */
package com.dalsaria.leanback.component.transition;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dalsaria.leanback.component.R;
import com.dalsaria.leanback.component.widget.ParallaxSource;

/**
 * Applies a parallax effect on the entry or exit of a View.
 */
public class ParallaxTransition extends Visibility {

    /**
     * Static and shared by all instances, which works because a linear interpolator keeps no
     * state.
     */
    static Interpolator interpolator = new LinearInterpolator();


    /**
     * Constructor used when inflating from XML.
     */
    public ParallaxTransition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Default Constructor.
     */
    public ParallaxTransition() {
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues,
                             TransitionValues endValues) {
        // Without end values no animator is built, and returning null leaves the view unanimated
        // by this transition.
        return endValues == null ? null : createAnimator(view);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues,
                                TransitionValues endValues) {
        return startValues == null ? null : createAnimator(view);
    }

    Animator createAnimator(View view) {
        final ParallaxSource source = (ParallaxSource) view.getTag(R.id.lb_parallax_source);
        // Views without a source tag get null, so the transition skips them instead of animating
        // with nothing to update.
        if (source == null) {
            return null;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // run parallax effect on the view
                source.update();
            }
        });
        return animator;
    }


}
