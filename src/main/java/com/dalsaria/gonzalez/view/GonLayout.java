/*
 * Pairs a FrameLayout with a ViewGonDelegate under the view package. The GonApi default methods
 * reach the delegate through getGonDelegate. The setLayoutParams override lets the delegate scale
 * stored design-unit sizes and margins into each params object before it is stored.
 */
package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.gonzalez.delegate.GonApi;
import com.dalsaria.gonzalez.delegate.ViewGonDelegate;

/**
 * FrameLayout with the Gon sizing API (design units), backed by a ViewGonDelegate.
 */
public class GonLayout extends FrameLayout implements GonApi {

    /**
     * Assigned in the constructor after super returns, and never replaced.
     */
    private ViewGonDelegate delegate;

    public GonLayout(Context context) {
        this(context, null);
    }

    public GonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Before this call the delegate is null, which setLayoutParams allows for.
        initDelegate(context, attrs);
    }

    private void initDelegate(Context context, AttributeSet attrs) {
        delegate = new ViewGonDelegate(this);
        delegate.initAttributes(context, attrs);
    }

    @Override
    public ViewGonDelegate getGonDelegate() {
        return delegate;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Params that arrive before initDelegate has run are stored unadjusted.
        if (delegate != null) {
            // Writes the set values into params in place before super stores them.
            delegate.adjustLayoutParams(params);
        }
        super.setLayoutParams(params);
    }
}
