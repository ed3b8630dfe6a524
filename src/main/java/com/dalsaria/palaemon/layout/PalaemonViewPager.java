/*
 * A view pager whose key paging and touch interception can be switched off through layout
 * attributes or setters, and which can block focus to its pages. executeKeyEvent and
 * onInterceptTouchEvent check the disable flags before calling the superclass, and focusSearch
 * opens the parent of a found view to its descendants.
 */
package com.dalsaria.palaemon.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.view.GonViewPager;
import com.dalsaria.palaemon.R;

public class PalaemonViewPager extends GonViewPager {
    /**
     * Both flags are set by parseAttributes in the constructor; blockFocus has no attribute and
     * changes only through setBlockFocus.
     */
    private boolean disableKeyEvent;

    private boolean disableInterceptTouch;
    private boolean blockFocus = false;

    public PalaemonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
        initDelegate();
    }

    public void parseAttributes(Context context, AttributeSet attrs) {
        // 加载自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DBViewPager);
        try {
            disableKeyEvent = typedArray.getBoolean(R.styleable.DBViewPager_pal_disable_keyevent, false);
            // Defaults to true, so unless the attribute says otherwise the pager never intercepts
            // touches and its children receive them.
            disableInterceptTouch = typedArray.getBoolean(R.styleable.DBViewPager_pal_disable_intercept_touch, true);
        } finally {
            typedArray.recycle();
        }
    }


    private void initDelegate() {

    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // When disabled, the superclass is not called and false is returned, so the pager does no
        // key paging of its own.
        return !disableKeyEvent && super.executeKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !disableInterceptTouch && super.onInterceptTouchEvent(ev);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View rootView = super.focusSearch(focused, direction);

        // Only the found view's direct parent is switched to FOCUS_AFTER_DESCENDANTS, so a blocked
        // parent does not stop the found view from taking focus; higher ancestors are left alone.
        if (null != rootView && null != rootView.getParent() && (rootView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) rootView.getParent()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
        return rootView;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Descendants are blocked again once a child has focus, and requestFocus unblocks them so
        // a descendant can take focus.
        if (blockFocus) {
            setFocusable(true);
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (blockFocus) {
            setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            setFocusable(false);
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public void setBlockFocus(boolean blockFocus) {
        this.blockFocus = blockFocus;
        if (blockFocus) {
            setFocusable(true);
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    public void setDisableKeyEvent(boolean disableKeyEvent) {
        this.disableKeyEvent = disableKeyEvent;
    }

    /**
     * The argument means disable, so passing true turns touch interception off.
     */
    public void setInterceptTouch(boolean disableInterceptTouch) {
        this.disableInterceptTouch = disableInterceptTouch;
    }

}
