/*
 * Callbacks passed the view when its animation starts and ends.
 */
package com.zenderex.pandora.model;

import android.view.View;

public interface AnimatorListener {
    void onAnimationStart(View view);

    void onAnimationEnd(View view);
}
