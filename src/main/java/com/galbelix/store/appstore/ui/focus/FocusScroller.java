/*
 * Scroller that runs every scroll for a fixed 400 ms: both startScroll overloads pass the duration
 * field to the superclass, and the duration a caller gives to the five-argument form is ignored.
 */
package com.galbelix.store.appstore.ui.focus;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 焦点滚动
 */
public class FocusScroller extends Scroller {
    private int duration = 400;


    public FocusScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
