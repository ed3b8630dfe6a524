/*
 * Frame layout that routes pre-IME key events and touch events to a PressFeedbackListener first,
 * falling back to normal dispatch only when the handler does not consume them. Click and
 * long-click listeners go straight to the view in touch mode. Otherwise they are given to the
 * handler, and the view keeps a no-op click. It also reports a fixed round radius of -1.
 */
package com.galbelix.store.appstore.base.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalsaria.palaemon.layout.PalaemonFrameLayout;
import com.galbelix.store.appstore.base.baseview.ext.touch.PressFeedbackListener;
import com.galbelix.store.appstore.base.baseview.roundclip.RoundRadiusProvider;

public class ASFrameLayout extends PalaemonFrameLayout implements RoundRadiusProvider {

    public ASFrameLayout(@NonNull Context context) {
        // The chained constructors all end in the three-argument one, so the handler is created
        // once on every path.
        this(context, null);
    }

    public ASFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ASFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDelegates();
    }


    private PressFeedbackListener touchHandler;
    private View.OnClickListener clickListener;

    private void initDelegates() {

        touchHandler = new PressFeedbackListener(this);

    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // When the handler returns true, super is not called and focus navigation in children
        // never sees the key.
        return touchHandler.onKeyEvent(event) || super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return touchHandler.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener clickListener) {
        // The branch is chosen once, at registration time, from the current touch mode.
        if (isInTouchMode()) {
            super.setOnClickListener(clickListener);
        } else {
            touchHandler.setClickListener(clickListener);
            this.clickListener = clickListener;
            // A no-op listener keeps the view clickable while the real listener is invoked only
            // through the handler.
            super.setOnClickListener(v -> {
            });
        }

    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {

        if (isInTouchMode()) {
            super.setOnLongClickListener(v -> l != null && l.onLongClick(v));
        } else {
            touchHandler.setLongClickListener(l);
            // The view also keeps a wrapper, so a long press is routed both through the handler
            // and through normal dispatch.
            super.setOnLongClickListener(v -> l != null && l.onLongClick(v));
        }
    }

    @Override
    public int getRoundRadius() {
        // Fixed at -1; this layout has no stored radius.
        return -1;
    }
}
