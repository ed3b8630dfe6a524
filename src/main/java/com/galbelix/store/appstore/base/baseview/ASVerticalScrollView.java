/*
 * Scroll view that forwards each scroll change to a single optional listener after the base class
 * has handled it.
 */
package com.galbelix.store.appstore.base.baseview;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.view.GonScrollView;

public class ASVerticalScrollView extends GonScrollView {

    public ASVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnScrollChangedListener scrollChangedListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Null means no listener is set; the scroll itself is unaffected.
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollPositionChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChanged(OnScrollChangedListener listener) {
        // Replaces any previous listener; passing null stops the callbacks.
        scrollChangedListener = listener;
    }

    public interface OnScrollChangedListener {
        /**
         * Receives the new and previous horizontal and vertical offsets, in the same order as
         * onScrollChanged.
         */
        void onScrollPositionChanged(int l, int t, int oldl, int oldt);
    }
}
