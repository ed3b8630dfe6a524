/*
 * Wires a ViewGonDelegate into a LinearLayout. The constructor creates it and gives it the XML
 * attributes, and every LayoutParams passes through it before the superclass stores them.
 */
package com.dalsaria.palaemon.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalsaria.gonzalez.delegate.GonApi;
import com.dalsaria.gonzalez.delegate.ViewGonDelegate;

/**
 * LinearLayout with the Gon sizing API (design units).
 */
public class GonLinearLayout extends LinearLayout implements GonApi {

    private ViewGonDelegate delegate;

    public GonLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new ViewGonDelegate(this);
        delegate.initAttributes(context, attrs);
    }

    @Override
    public ViewGonDelegate getGonDelegate() {
        return delegate;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The field is set only after super returns, so a call made while the superclass is still
        // constructing finds it null and passes the params on unchanged.
        if (delegate != null) {
            delegate.adjustLayoutParams(params);
        }
        super.setLayoutParams(params);
    }
}
