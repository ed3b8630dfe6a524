/*
 * Pairs a ConstraintLayout with a ViewGonDelegate. The GonApi default methods reach the delegate
 * through getGonDelegate. Every layout params assignment passes through the delegate first, so
 * stored design-unit sizes and margins are scaled into the params.
 */
package com.dalsaria.gonzalez.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalsaria.gonzalez.delegate.GonApi;
import com.dalsaria.gonzalez.delegate.ViewGonDelegate;

/**
 * ConstraintLayout with the Gon sizing API (design units), backed by a ViewGonDelegate.
 */
public class GonConstraintLayout extends ConstraintLayout implements GonApi {

    /**
     * Assigned in the constructor after super returns, and never replaced.
     */
    private ViewGonDelegate delegate;

    public GonConstraintLayout(Context context) {
        this(context, null);
    }

    public GonConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GonConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The delegate exists only from here on; earlier calls find it null.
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
        // The null check covers calls that arrive before initDelegate has run in the constructor;
        // those params are passed on unchanged.
        if (delegate != null) {
            // Changes params in place before super stores them, so layout uses the scaled values.
            delegate.adjustLayoutParams(params);
        }
        super.setLayoutParams(params);
    }
}
