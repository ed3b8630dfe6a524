/*
 * Builder preset that scales a view to 1.2 times its size over 180 ms. Before each animation it
 * sets the view's pivot according to pivotMode, which defaults to 0, the top-left corner. Params
 * come from createParams with a ScaleTransform and this builder's own tag key.
 */
package com.zenderex.pandora.builder;

import android.view.View;

import com.zenderex.pandora.R;
import com.zenderex.pandora.model.AnimatorParams;
import com.zenderex.pandora.builder.scale.ScaleTransform;

public class PivotAnimatorBuilder extends AnimatorBuilder {
    private int pivotMode;
    private Integer pivotX, pivotY;

    public PivotAnimatorBuilder() {
        // The super constructor has already run createParams, so these calls write into the
        // ScaleTransform params.
        setDuration(180);
        setScale(1.2f);
    }

    @Override
    public AnimatorParams createParams() {
        AnimatorParams params = new AnimatorParams();
        // This key marks where the animator is stored in the view's tags. Builders that share a
        // key reuse the same animator.
        params.tagKey = R.id._pivot_animator;
        params.transform = new ScaleTransform();
        return params;
    }

    @Override
    protected void applyPivot(View view) {
        super.applyPivot(view);

        // 0: top left, 1: center, 2: left edge middle, 3: custom pivot
        switch (pivotMode) {
            case 0:
                view.setPivotX(0);
                view.setPivotY(0);
                break;
            case 1:
                // Integer division truncates, so a width of 101 puts the pivot at 50.
                view.setPivotX(view.getWidth() / 2);
                view.setPivotY(view.getHeight() / 2);
                break;
            case 2:
                view.setPivotX(0);
                view.setPivotY(view.getHeight() / 2);
                break;
            case 3:
                // In custom mode, only an axis that has a value is moved; the other keeps the
                // view's current pivot. Modes other than 0 to 3 leave the pivot unchanged.
                if (pivotX != null) {
                    view.setPivotX(pivotX);
                }
                if (pivotY != null) {
                    view.setPivotY(pivotY);
                }
                break;
        }
    }

    public PivotAnimatorBuilder setPivotMode(int pivotMode) {
        this.pivotMode = pivotMode;
        return this;
    }
}
