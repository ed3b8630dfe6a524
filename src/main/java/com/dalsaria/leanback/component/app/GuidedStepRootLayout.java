package com.dalsaria.leanback.component.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalsaria.leanback.component.widget.WidgetUtil;

/**
 * Custom layout wrapper that intercepts horizontal focus search and returns
 * the currently focused item when the found view lies outside this layout,
 * unless escaping in that direction is allowed.
 */
class GuidedStepRootLayout extends LinearLayout {

    private boolean leftEscapeAllowed = false;
    private boolean rightEscapeAllowed = false;

    public GuidedStepRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // The default search runs first, and its result is kept unless a horizontal move would
        // leave this layout.
        final View v = super.focusSearch(focused, direction);
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            if (WidgetUtil.isDescendant(this, v)) {
                return v;
            }
            // The left flag governs the start side: FOCUS_LEFT in LTR, FOCUS_RIGHT in RTL. The
            // right flag governs the end side. Both start false.
            if (this.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ?
                    (direction == View.FOCUS_LEFT) : (direction == View.FOCUS_RIGHT)) {
                if (!leftEscapeAllowed) {
                    return focused;
                }
            } else if (!rightEscapeAllowed) {
                return focused;
            }
        }
        return v;
    }

}
