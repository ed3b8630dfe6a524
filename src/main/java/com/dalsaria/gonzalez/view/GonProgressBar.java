/*
 * Pairs a ProgressBar with a ViewGonDelegate. The GonApi default methods use getGonDelegate, and
 * the setLayoutParams override lets the delegate scale stored design-unit sizes and margins into
 * each params object. The two-argument constructor keeps ProgressBar's own default style.
 */
package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dalsaria.gonzalez.delegate.GonApi;
import com.dalsaria.gonzalez.delegate.ViewGonDelegate;

/**
 * ProgressBar with the Gon sizing API (design units), backed by a ViewGonDelegate.
 */
public class GonProgressBar extends ProgressBar implements GonApi {

    /**
     * Assigned in each constructor after super returns.
     */
    private ViewGonDelegate delegate;

    public GonProgressBar(Context context) {
        this(context, null);
    }

    public GonProgressBar(Context context, AttributeSet attrs) {
        // Calls super(context, attrs) rather than passing 0 as defStyleAttr, so ProgressBar keeps
        // the default style attribute it would otherwise pick.
        super(context, attrs);
        initDelegate(context, attrs);
    }

    public GonProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both constructors that take attrs create the delegate themselves, because they do not
        // chain to each other.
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
        // Params set before initDelegate has run are passed on unadjusted.
        if (delegate != null) {
            delegate.adjustLayoutParams(params);
        }
        super.setLayoutParams(params);
    }
}
