/*
 * Scales the focused view and reports focus moves. The constructor registers this object on the
 * host's view tree, so it hears every focus change in that window, not only changes below host;
 * release removes it. Each change goes first to the focus listener and then, unless scaling is
 * off, the old view is scaled back to 1 and the new view to its ratio. A view is scaled only when
 * it is a PalaemonFocusable, the host is a ViewGroup and the view lies below the host.
 */
package com.dalsaria.palaemon.delegate;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dalsaria.palaemon.event.PalaemonFocusable;

/**
 * Scales the focused view inside a layout to its focus ratio (PalaemonFocusable) and back when it
 * loses focus, and reports focus moves and scales to the listeners.
 */
public class ScaleFocusDelegate implements ViewTreeObserver.OnGlobalFocusChangeListener {

    public interface OnFocusedViewScaleListener {
        void onFocusedViewScale(View view, float scale);
    }

    public interface OnGlobalFocusChangedListener {
        void onGlobalFocusChanged(View oldFocus, View newFocus);
    }

    private final View host;
    private boolean drawFocusedBgDisable;
    private boolean scaleBgDisable;
    private OnFocusedViewScaleListener scaleListener;
    private OnGlobalFocusChangedListener focusListener;

    public ScaleFocusDelegate(View host) {
        this.host = host;
        host.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (focusListener != null) {
            focusListener.onGlobalFocusChanged(oldFocus, newFocus);
        }
        // With scaling off, the focus listener is still told of the move.
        if (scaleBgDisable) {
            return;
        }
        scale(oldFocus, false);
        scale(newFocus, true);
    }

    private void scale(View view, boolean focused) {
        // Either view may be null on a focus change; instanceof fails for null, so nothing
        // happens.
        if (!(view instanceof PalaemonFocusable) || !(host instanceof ViewGroup) || !isInside(view)) {
            return;
        }
        // With a ratio of 1.1, the view animates to 1.1 on gaining focus and back to 1 on losing
        // it.
        float scale = focused ? ((PalaemonFocusable) view).getOnFocusRatio() : 1f;
        view.animate().scaleX(scale).scaleY(scale).start();
        if (scaleListener != null) {
            scaleListener.onFocusedViewScale(view, scale);
        }
    }

    private boolean isInside(View view) {
        // The walk starts at the parent, so the host itself never counts as inside; it ends at the
        // first parent that is not a View.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == host) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keys pass on untouched.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Without this call, the listener stays on the host's view tree.
     */
    public void release() {
        host.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    public void setDrawFocusedBgDisable(boolean drawFocusedBgDisable) {
        this.drawFocusedBgDisable = drawFocusedBgDisable;
    }

    public void setScaleBgDisable(boolean scaleBgDisable) {
        this.scaleBgDisable = scaleBgDisable;
    }

    public void setOnFocusedViewScaleListener(OnFocusedViewScaleListener listener) {
        this.scaleListener = listener;
    }

    public void setOnGlobalFocusChangedListener(OnGlobalFocusChangedListener listener) {
        this.focusListener = listener;
    }
}
