/*
 * Constraint layout that lets a PressFeedbackListener see key events (before the IME) and touch
 * events first, passing an event on to normal dispatch only when the handler returns false. Click
 * and long-click registration depends on touch mode at the moment of the call. In touch mode,
 * listeners are attached to the view directly. Otherwise, the handler receives them and the view
 * keeps only a no-op click listener, which still marks it clickable.
 */
package com.galbelix.store.appstore.base.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalsaria.gonzalez.layout.GonConstraintLayout;
import com.galbelix.store.appstore.base.baseview.ext.touch.PressFeedbackListener;

public class ASConstraintLayout extends GonConstraintLayout {


    private PressFeedbackListener touchHandler;
    private View.OnClickListener clickListener;

    public ASConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ASConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTouchHandler();
    }

    private void initTouchHandler() {
        touchHandler = new PressFeedbackListener(this);
    }


    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The or short-circuits, so an event the handler consumes never reaches the layout or its
        // children.
        return touchHandler.onKeyEvent(event) || super.dispatchKeyEventPreIme(event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return touchHandler.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }


    @Override
    public void setOnClickListener(@Nullable OnClickListener clickListener) {
        // Touch mode is checked only at registration; a later mode change does not move the
        // listener between the view and the handler.
        if (isInTouchMode()) {
            super.setOnClickListener(clickListener);
        } else {
            touchHandler.setClickListener(clickListener);
            this.clickListener = clickListener;
            super.setOnClickListener(v -> {
            });
        }

    }


    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {

        if (isInTouchMode()) {
            // The wrapper returns false for a null listener, so a long press is not consumed when
            // nothing is registered.
            super.setOnLongClickListener(v -> l != null && l.onLongClick(v));
        } else {
            touchHandler.setLongClickListener(l);
            super.setOnLongClickListener(v -> l != null && l.onLongClick(v));
        }
    }
}
