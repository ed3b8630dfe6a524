/*
 * Adds a ViewGonDelegate to the leanback horizontal grid. All constructors lead to the
 * three-argument one, which creates the delegate and gives it the XML attributes. setLayoutParams
 * lets the delegate adjust the params before the grid stores them.
 */
package com.dalsaria.palaemon.leanback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.delegate.GonApi;
import com.dalsaria.gonzalez.delegate.ViewGonDelegate;

/**
 * androidx.leanback's HorizontalGridView with the Gon sizing API (design units).
 */
public class HorizontalGridView extends androidx.leanback.widget.HorizontalGridView implements GonApi {

    private ViewGonDelegate delegate;

    public HorizontalGridView(Context context) {
        // The null AttributeSet reaches initAttributes through the chained constructors.
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        delegate = new ViewGonDelegate(this);
        delegate.initAttributes(context, attrs);
    }

    @Override
    public ViewGonDelegate getGonDelegate() {
        return delegate;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The field is null during the superclass constructor, so calls made then pass the params
        // on unchanged.
        if (delegate != null) {
            delegate.adjustLayoutParams(params);
        }
        super.setLayoutParams(params);
    }
}
