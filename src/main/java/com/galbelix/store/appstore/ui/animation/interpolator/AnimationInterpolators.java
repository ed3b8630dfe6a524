/*
 * Holds one shared DecelerateInterpolator as a static constant on an abstract base class that
 * listens for animator updates.
 */
package com.galbelix.store.appstore.ui.animation.interpolator;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class AnimationInterpolators implements ValueAnimator.AnimatorUpdateListener {

    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
}
