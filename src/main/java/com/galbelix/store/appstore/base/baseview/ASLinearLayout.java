/*
 * Linear layout that sends pre-IME key events and touch events to a PressFeedbackListener first,
 * reaching normal dispatch only when the handler returns false. Click and long-click listeners
 * registered in touch mode attach directly to the view. Those registered outside it are handed to
 * the handler, and the view keeps a no-op click.
 */
package com.galbelix.store.appstore.base.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalsaria.palaemon.layout.GonLinearLayout;
import com.galbelix.store.appstore.base.baseview.ext.touch.PressFeedbackListener;

public class ASLinearLayout extends GonLinearLayout {

    public ASLinearLayout(Context context) {
        this(context, null);
    }

    public ASLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ASLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reached from both shorter constructors, so every instance gets a handler before any
        // dispatch can run.
        initDelegates();
    }

    private PressFeedbackListener touchHandler;
    private View.OnClickListener clickListener;

    private void initDelegates() {
        touchHandler = new PressFeedbackListener(this);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The or short-circuits: a consumed key is not delivered to super or the children.
        return touchHandler.onKeyEvent(event) || super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return touchHandler.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener clickListener) {
        // The route is fixed at registration time by the current touch mode.
        if (isInTouchMode()) {
            super.setOnClickListener(clickListener);
        } else {
            touchHandler.setClickListener(clickListener);
            this.clickListener = clickListener;
            // The no-op keeps the view clickable without running the listener twice.
            super.setOnClickListener(v -> {});
        }

    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {

        if (isInTouchMode()) {
            super.setOnLongClickListener(v -> l != null && l.onLongClick(v));
        } else {
            touchHandler.setLongClickListener(l);
            // The wrapper is set in both branches, so normal long-click handling still fires
            // outside touch mode as well.
            super.setOnLongClickListener(v -> l != null && l.onLongClick(v));
        }
    }

}
