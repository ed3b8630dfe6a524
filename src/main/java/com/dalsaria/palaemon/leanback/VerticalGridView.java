/*
 * Adds a ViewGonDelegate to the leanback vertical grid and can stop horizontal touch movement. All
 * constructors lead to the three-argument one, which creates the delegate. When horizontal scroll
 * is off, onTouchEvent pins each event's x to the x of the last ACTION_DOWN before the grid sees
 * it.
 */
package com.dalsaria.palaemon.leanback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.delegate.GonApi;
import com.dalsaria.gonzalez.delegate.ViewGonDelegate;

/**
 * androidx.leanback's VerticalGridView with the Gon sizing API (design units).
 */
public class VerticalGridView extends androidx.leanback.widget.VerticalGridView implements GonApi {

    private ViewGonDelegate delegate;
    /**
     * True by default, so touches pass through unchanged until the setter turns this off.
     */
    private boolean scrollHorizontalEnable = true;
    /**
     * X of the latest ACTION_DOWN, read only while horizontal scroll is off.
     */
    private float touchDownX;

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        delegate = new ViewGonDelegate(this);
        delegate.initAttributes(context, attrs);
    }

    /**
     * With false, touch drags and flings move the grid only vertically.
     */
    public void setScrollHorizontalEnable(boolean scrollHorizontalEnable) {
        this.scrollHorizontalEnable = scrollHorizontalEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollHorizontalEnable) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchDownX = event.getX();
            }
            // The event is changed in place before super sees it. For a down at x=100 and a move
            // to x=180, the move is reported at x=100, so the grid sees no horizontal drag or
            // fling velocity.
            event.setLocation(touchDownX, event.getY());
        }
        return super.onTouchEvent(event);
    }

    @Override
    public ViewGonDelegate getGonDelegate() {
        return delegate;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Null while the superclass constructor runs, so such calls pass the params on unchanged.
        if (delegate != null) {
            delegate.adjustLayoutParams(params);
        }
        super.setLayoutParams(params);
    }
}
