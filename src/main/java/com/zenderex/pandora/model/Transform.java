package com.zenderex.pandora.model;

import android.view.View;

/**
 * What an animation does to a view at progress p (0 collapsed, 1 expanded); scaleX/scaleY are the
 * targets at p = 1.
 */
public abstract class Transform {
    public float scaleX = 1f;
    public float scaleY = 1f;

    public abstract void apply(View view, float p, Transform transform, boolean reversed);
}
