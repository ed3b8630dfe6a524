/*
 * A frame layout built on GonFrameLayout that joins the Palaemon focus scheme by passing each
 * focus getter and each focus or listener setter to one FocusDelegate built around it. Both
 * constructors call the superclass first, then create the delegate, then let it read the
 * AttributeSet. Attributes from layout XML are therefore applied before any setter runs. The
 * layout stores no focus state itself.
 */
package com.dalsaria.palaemon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.palaemon.model.FocusBgRes;
import com.dalsaria.palaemon.delegate.FocusDelegate;
import com.dalsaria.palaemon.event.FocusChangeListener;
import com.dalsaria.palaemon.event.PalaemonFocusable;
import com.dalsaria.palaemon.event.PalaemonKeyListener;

/**
 * 对焦点布局控件
 */

public class PalaemonFocusFrameLayout extends GonFrameLayout implements PalaemonFocusable {
    /**
     * Owned by this view alone; it is set once per constructor and used by every other method, so
     * it is null only while the superclass constructor runs.
     */
    FocusDelegate delegate;

    public PalaemonFocusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
        delegate.initAttributes(context, attrs);
    }

    /**
     * Same steps as the two-argument constructor; defStyle goes only to the superclass, not to
     * initAttributes.
     */
    public PalaemonFocusFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    /**
     * The background and ratio set here are what getOnFocusBgRes and getOnFocusRatio later report,
     * since both sides go through the same delegate.
     */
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
