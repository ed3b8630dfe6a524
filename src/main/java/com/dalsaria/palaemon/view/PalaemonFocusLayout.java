/*
 * A GonLayout subclass that makes a plain layout focusable in the Palaemon scheme by forwarding
 * each PalaemonFocusable getter and each focus or key setter to a FocusDelegate. Construction runs
 * super, then builds the delegate with this view, then hands it the AttributeSet. The last two
 * steps cannot be swapped, or initAttributes would be called on a null delegate. No focus state
 * lives outside the delegate.
 */
package com.dalsaria.palaemon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.gonzalez.view.GonLayout;
import com.dalsaria.palaemon.model.FocusBgRes;
import com.dalsaria.palaemon.delegate.FocusDelegate;
import com.dalsaria.palaemon.event.FocusChangeListener;
import com.dalsaria.palaemon.event.PalaemonFocusable;
import com.dalsaria.palaemon.event.PalaemonKeyListener;

public class PalaemonFocusLayout extends GonLayout implements PalaemonFocusable {
    /**
     * Single holder of the focus settings; it is assigned only by initDelegate.
     */
    FocusDelegate delegate;

    /**
     * defStyle reaches only GonLayout; the delegate sees context and attrs alone.
     */
    public PalaemonFocusLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDelegate();
        delegate.initAttributes(context, attrs);
    }


    public PalaemonFocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
        delegate.initAttributes(context, attrs);
    }

    private void initDelegate() {
        delegate = new FocusDelegate(this);
    }

    @Override
    public FocusBgRes getOnFocusBgRes() {
        return delegate.getOnFocusBgRes();
    }

    @Override
    public float getOnFocusRatio() {
        return delegate.getOnFocusRatio();
    }

    /**
     * Up, down, left and right each take either a view id or a View, and both forms go to the
     * delegate unchanged.
     */
    public void setFocusDownId(int focusDownId) {
        delegate.setFocusDownId(focusDownId);
    }

    public void setFocusDownView(View view) {
        delegate.setFocusDownView(view);
    }

    public void setFocusLeftId(int focusLeftId) {
        delegate.setFocusLeftId(focusLeftId);
    }

    public void setFocusLeftView(View view) {
        delegate.setFocusLeftView(view);
    }

    public void setFocusRightId(int focusRightId) {
        delegate.setFocusRightId(focusRightId);
    }

    public void setFocusRightView(View view) {
        delegate.setFocusRightView(view);
    }

    public void setFocusUpId(int focusUpId) {
        delegate.setFocusUpId(focusUpId);
    }

    public void setFocusUpView(View view) {
        delegate.setFocusUpView(view);
    }

    public void setOnFocusBgRes(FocusBgRes onFocusBgRes) {
        delegate.setOnFocusBgRes(onFocusBgRes);
    }

    public void setOnFocusRatio(float onFocusRatio) {
        delegate.setOnFocusRatio(onFocusRatio);
    }

    /**
     * The focus and key listeners are stored by the delegate, not by this layout, so replacing the
     * delegate would drop them.
     */
    public void setOnPalaemonFocusListener(FocusChangeListener palaemonFocusListener) {
        delegate.setOnPalaemonFocusListener(palaemonFocusListener);
    }

    public void setOnPalaemonKeyListener(PalaemonKeyListener palaemonKeyListener) {
        delegate.setOnPalaemonKeyListener(palaemonKeyListener);
    }

}
