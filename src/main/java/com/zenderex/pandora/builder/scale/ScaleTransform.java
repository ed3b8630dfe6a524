/*
 * Scales linearly from 1 at p = 0 to the transform's target at p = 1. For example, a target of 1.2
 * at p = 0.5 gives 1.1.
 */
package com.zenderex.pandora.builder.scale;

import android.view.View;

import com.zenderex.pandora.model.Transform;

public class ScaleTransform extends Transform {
    @Override
    public void apply(View view, float p, Transform transform, boolean reversed) {
        float scaleX = 1 + (transform.scaleX - 1) * p;
        float scaleY = 1 + (transform.scaleY - 1) * p;
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
    }
}
