/*
 * Changes a view's top and bottom padding from animator updates and leaves left and right
 * untouched. As an update listener it tells its two animators apart by identity. Top-animator
 * frames scale the stored topPadding and bottomPadding by the fraction. Bottom-animator frames
 * move the current padding toward topTarget and bottomTarget.
 */
package com.dalsaria.leanback.component.animation;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

public class AutoChangePadding implements ValueAnimator.AnimatorUpdateListener{


    private ValueAnimator topAnimator;
    private ValueAnimator bottomAnimator;
    private int topTarget;
    private int bottomTarget;

    private int topPadding;
    private int bottomPadding;

    private View view;

    public AutoChangePadding(View view) {
        this.view = view;
    }

    /**
     * Removing the listener before cancel keeps any final frame from reaching this object. Nulling
     * the fields means later updates match neither branch.
     */
    public void cancelAnimators(){
            if (topAnimator != null) {
                topAnimator.removeUpdateListener(this);
                topAnimator.cancel();
                topAnimator = null;
            }

            if (bottomAnimator != null) {
                bottomAnimator.removeUpdateListener(this);
                bottomAnimator.cancel();
                bottomAnimator = null;
            }
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    /**
     * Casting truncates: topPadding 30 at fraction 0.55 gives 16, not 17.
     */
    public void setPaddingFraction(float value) {
        view.setPadding(view.getPaddingLeft(),
                (int) (topPadding * value),
                view.getPaddingRight(),
                (int) (bottomPadding * value));
    }

    public void setTargetPadding(int targetPadding) {
    }
    public void setPaddingTopBottom(int paddingTop, int paddingBottom){
        if(view.getPaddingTop() == paddingTop && view.getPaddingBottom() == paddingBottom){
            return;
        }
        view.setPadding(view.getPaddingLeft(),
                paddingTop, view.getPaddingRight(),
                paddingBottom);
    }
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, as ofFloat does; an Integer value fails this
        // cast.
        float value = (float) animation.getAnimatedValue();
        if (animation == topAnimator) {
            setPaddingFraction(value);
        } else if (animation == bottomAnimator) {
            int topPadding = view.getPaddingTop();
            int topDeltaPadding = topTarget - topPadding;
            int bottomPadding = view.getPaddingBottom();
            int bottomDeltaPadding = bottomTarget - bottomPadding;
            // Starts each frame from the padding already on the view. With top 0, target 100 and
            // fractions 0.5 then 0.6, the padding goes from 0 to 50 to 80, not to 60.
            int toTopPadding = (int) (topPadding + topDeltaPadding * value);
            int toBottomPadding = (int) (bottomPadding + bottomDeltaPadding * value);
            setPaddingTopBottom(toTopPadding, toBottomPadding);
            Log.d("AutoChangePaddingImpl","toTopPadding:"+toTopPadding);
        }
    }
}
