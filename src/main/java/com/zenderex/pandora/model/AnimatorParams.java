package com.zenderex.pandora.model;

import android.view.animation.Interpolator;

/**
 * Settings of one view animation. copyOf gives each animator its own copy; the transform object
 * is shared.
 */
public class AnimatorParams {
    public int tagKey;
    public Transform transform;
    public int duration;
    public Interpolator interpolator;
    public AnimatorListener listener;
    public UpdateListener updateListener;
    public long startDelay;

    public static AnimatorParams copyOf(AnimatorParams source) {
        AnimatorParams params = new AnimatorParams();
        params.tagKey = source.tagKey;
        params.transform = source.transform;
        params.duration = source.duration;
        params.interpolator = source.interpolator;
        params.listener = source.listener;
        params.updateListener = source.updateListener;
        params.startDelay = source.startDelay;
        return params;
    }
}
