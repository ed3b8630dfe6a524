/*
 * Relative layout with press feedback and a stored round radius. A PressFeedbackListener sees
 * pre-IME key events and touch events ahead of normal dispatch. Click and long-click listeners are
 * attached to the view directly or routed through the handler, depending on touch mode at
 * registration. RoundRadiusProvider reports the value set through setRoundRadius, and default
 * clipping comes from RoundClipHelper.
 */
package com.galbelix.store.appstore.base.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalsaria.gonzalez.layout.GonRelativeLayout;
import com.galbelix.store.appstore.base.baseview.ext.touch.PressFeedbackListener;
import com.galbelix.store.appstore.base.baseview.roundclip.RoundClipHelper;
import com.galbelix.store.appstore.base.baseview.roundclip.RoundRadiusProvider;

public class ASRelativeLayout extends GonRelativeLayout implements RoundRadiusProvider {

    public ASRelativeLayout(Context context) {
        this(context, null);
    }

    public ASRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ASRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Runs after the base layout is built; every constructor chain ends here.
        initTouchHandler();
    }

    /**
     * Starts at -1 and changes only through setRoundRadius.
     */
    int roundRadius = -1;


    private PressFeedbackListener touchHandler;
    private View.OnClickListener clickListener;

    private void initTouchHandler() {

        touchHandler = new PressFeedbackListener(this);

    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // A key the handler consumes never reaches super.dispatchKeyEventPreIme.
        return touchHandler.onKeyEvent(event) || super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches the handler consumes are not dispatched to child views.
        return touchHandler.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }


    @Override
    public int getRoundRadius() {
        return roundRadius;
    }

    public void applyDefaultRoundRadius() {
        // Applies RoundClipHelper's default clip without changing roundRadius.
        RoundClipHelper.applyDefaultRadius(this);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener clickListener) {
        // Touch mode is read once, here; a later mode change does not re-route the listener.
        if (isInTouchMode()) {
            super.setOnClickListener(clickListener);
        } else {
            touchHandler.setClickListener(clickListener);
            this.clickListener = clickListener;
            // The view stays clickable through this empty listener while the handler runs the real
            // one.
            super.setOnClickListener(v -> {});
        }

    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {

        // Both branches keep a wrapper that returns false for a null listener.
        if (isInTouchMode()) {
            super.setOnLongClickListener(v -> l != null && l.onLongClick(v));
        } else {
            touchHandler.setLongClickListener(l);
            super.setOnLongClickListener(v -> l != null && l.onLongClick(v));
        }
    }

    public void setRoundRadius(int roundRadius) {
        // Stores the radius only; it does not redraw or reclip the view.
        this.roundRadius = roundRadius;
    }
}
