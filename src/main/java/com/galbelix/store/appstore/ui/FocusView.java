/*
 * Adds key-based focus support on top of the sized text view. Neighbour ids and views, the focus
 * background, focus ratio, key interval and listeners all go to a FocusDelegate created in the
 * constructor. isFocused can also report true through a forced flag, and a pending runnable is
 * cancelled when the view leaves its window.
 */
package com.galbelix.store.appstore.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.palaemon.delegate.FocusDelegate;
import com.dalsaria.palaemon.event.FocusChangeListener;
import com.dalsaria.palaemon.event.PalaemonFocusable;
import com.dalsaria.palaemon.event.PalaemonKeyListener;
import com.dalsaria.palaemon.model.FocusBgRes;

import java.lang.ref.WeakReference;

/**
 * Adds focus handling on top of GonLayoutView. Neighbour, background, ratio and listener settings
 * all forward to FocusDelegate.
 */
public class FocusView extends GonLayoutView implements PalaemonFocusable {

    private boolean forceFocus;
    /**
     * Still null while the superclass constructor runs, so no override reached from that
     * constructor may use it.
     */
    FocusDelegate focusDelegate;

    private Runnable pendingRunnable;

    /**
     * This is the only constructor. The superclass is built with defStyleAttr 0 before the
     * delegate exists, and only then does the delegate read the focus attributes from attrs.
     */
    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new WeakReference<>(this);
        initGonDelegate();
        focusDelegate.initAttributes(context, attrs);
    }

    private void initGonDelegate() {
        this.focusDelegate = new FocusDelegate(this);
    }

    @Override
    public FocusBgRes getOnFocusBgRes() {
        return focusDelegate.getOnFocusBgRes();
    }

    @Override
    public float getOnFocusRatio() {
        return focusDelegate.getOnFocusRatio();
    }

    /**
     * When forceFocus is set, the view reports focus without holding it; otherwise the platform's
     * answer is returned unchanged.
     */
    @Override
    public boolean isFocused() {
        return forceFocus || super.isFocused();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the callback on detach keeps it from running against a view that is out of its
        // window; the field is then cleared.
        removeCallbacks(pendingRunnable);
        pendingRunnable = null;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }


    /**
     * Each direction has an id form and a view form; this class only forwards them, and any
     * precedence between the two is up to the delegate.
     */
    public void setFocusDownId(int focusDownId) {
        this.focusDelegate.setFocusDownId(focusDownId);
    }

    public void setFocusDownView(View focusDownView) {
        this.focusDelegate.setFocusDownView(focusDownView);
    }

    public void setFocusLeftId(int focusLeftId) {
        this.focusDelegate.setFocusLeftId(focusLeftId);
    }

    public void setFocusLeftView(View focusLeftView) {
        this.focusDelegate.setFocusLeftView(focusLeftView);
    }

    public void setFocusRightId(int focusRightId) {
        this.focusDelegate.setFocusRightId(focusRightId);
    }

    public void setFocusRightView(View focusRightView) {
        this.focusDelegate.setFocusRightView(focusRightView);
    }

    public void setFocusUpId(int focusUpId) {
        this.focusDelegate.setFocusUpId(focusUpId);
    }

    public void setFocusUpView(View focusUpView) {
        this.focusDelegate.setFocusUpView(focusUpView);
    }

    /**
     * Passed through as given; its unit is whatever FocusDelegate expects.
     */
    public void setInteractKeyDuration(int interactKeyDuration) {
        this.focusDelegate.setInteractKeyDuration(interactKeyDuration);
    }

    public void setOnFocusBgRes(FocusBgRes onFocusBgRes) {
        this.focusDelegate.setOnFocusBgRes(onFocusBgRes);
    }

    public void setOnFocusRatio(float onFocusRatio) {
        this.focusDelegate.setOnFocusRatio(onFocusRatio);
    }

    public void setOnPalaemonFocusListener(FocusChangeListener onPalaemonFocusListener) {
        this.focusDelegate.setOnPalaemonFocusListener(onPalaemonFocusListener);
    }

    public void setOnPalaemonKeyListener(PalaemonKeyListener onPalaemonKeyListener) {
        this.focusDelegate.setOnPalaemonKeyListener(onPalaemonKeyListener);
    }
}
