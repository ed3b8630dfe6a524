package com.galbelix.store.appstore.brower;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The press shown where the pointer clicked: the pointer image shrinks and springs back.
 */
public class AnimationFactory {

    public static Animation createMouseAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1f, 0.7f, 1f, 0.7f);
        animation.setDuration(150);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }
}
