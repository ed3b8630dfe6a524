/*
 * A progress bar built on GonProgressBar that joins the Palaemon focus scheme by forwarding each
 * PalaemonFocusable getter and each focus, listener and direction setter to one FocusDelegate. The
 * constructor calls super, then builds the delegate around this view, then lets the delegate read
 * the AttributeSet. Because of that order, settings from layout XML are in place before any setter
 * is called. The class keeps no focus state of its own; the delegate holds it all.
 */
package com.dalsaria.palaemon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.gonzalez.view.GonProgressBar;
import com.dalsaria.palaemon.model.FocusBgRes;
import com.dalsaria.palaemon.delegate.FocusDelegate;
import com.dalsaria.palaemon.event.FocusChangeListener;
import com.dalsaria.palaemon.event.PalaemonFocusable;
import com.dalsaria.palaemon.event.PalaemonKeyListener;

public class DBProgressBar extends GonProgressBar implements PalaemonFocusable {

    /**
     * Created in the constructor after super returns; every other method dereferences it, so none
     * of them works before that point.
     */
    FocusDelegate delegate;

    public DBProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delegate must exist here, because initAttributes is called on it on the next line.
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
     * Direction setters come in pairs, an id form and a View form, and both are passed to the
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

    public void setOnPalaemonFocusListener(FocusChangeListener palaemonFocusListener) {
        delegate.setOnPalaemonFocusListener(palaemonFocusListener);
    }

    public void setOnPalaemonKeyListener(PalaemonKeyListener palaemonKeyListener) {
        delegate.setOnPalaemonKeyListener(palaemonKeyListener);
    }

}
