/*
 * Wires a ViewGonDelegate into an EditText. The constructor creates it and gives it the XML
 * attributes, and every LayoutParams passes through it first.
 */
package com.dalsaria.palaemon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalsaria.gonzalez.delegate.GonApi;
import com.dalsaria.gonzalez.delegate.ViewGonDelegate;

/**
 * EditText with the Gon sizing API (design units).
 */
public class GonEditText extends EditText implements GonApi {

    private ViewGonDelegate delegate;

    public GonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The field is still null during the superclass constructor, so calls made then skip the
        // delegate.
        if (delegate != null) {
            delegate.adjustLayoutParams(params);
        }
        super.setLayoutParams(params);
    }
}
