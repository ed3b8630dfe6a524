/*
 * Image view with press feedback and round clipping support. A PressFeedbackListener sees pre-IME
 * key events and touch events before normal dispatch. Click and long-click listeners are routed
 * through it when they are registered outside touch mode. Round clipping is applied by
 * RoundClipHelper, while the radius reported through RoundRadiusProvider is a separate stored
 * field.
 */
package com.galbelix.store.appstore.base.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalsaria.palaemon.view.GonImageView;
import com.galbelix.store.appstore.base.baseview.ext.touch.PressFeedbackListener;
import com.galbelix.store.appstore.base.baseview.roundclip.RoundClipHelper;
import com.galbelix.store.appstore.base.baseview.roundclip.RoundRadiusProvider;

public class ASImageView extends GonImageView implements RoundRadiusProvider {

    public ASImageView(Context context) {
        this(context, null);
    }

    public ASImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ASImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelegate();
    }

    /**
     * Package-private and starts at -1; only setRoundRadius changes it, not the apply methods.
     */
    int roundRadius = -1;

    private PressFeedbackListener touchHandler;
    private View.OnClickListener clickListener;

    private void initDelegate() {

        touchHandler = new PressFeedbackListener(this);

    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // A key consumed by the handler skips super.dispatchKeyEventPreIme.
        return touchHandler.onKeyEvent(event) || super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch consumed by the handler never reaches the image view's own touch handling.
        return touchHandler.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    public void applyDefaultRoundRadius() {
        // Delegates entirely to RoundClipHelper; it does not update roundRadius.
        RoundClipHelper.applyDefaultRadius(this);
    }

    public void applyRoundRadius(int roundRadius) {
        // Clips with the given radius but does not store it, so getRoundRadius keeps returning the
        // last value passed to setRoundRadius.
        RoundClipHelper.clipToRoundRect(this, roundRadius);
    }


    @Override
    public int getRoundRadius() {
        return roundRadius;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener clickListener) {
        // Decided once from the current touch mode, when the listener is registered.
        if (isInTouchMode()) {
            super.setOnClickListener(clickListener);
        } else {
            touchHandler.setClickListener(clickListener);
            this.clickListener = clickListener;
            // The empty listener keeps the view clickable; the real one is invoked through the
            // handler.
            super.setOnClickListener(v -> {});
        }

    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {

        if (isInTouchMode()) {
            // A null listener yields false, so the long press is not consumed.
            super.setOnLongClickListener(v -> l != null && l.onLongClick(v));
        } else {
            touchHandler.setLongClickListener(l);
            super.setOnLongClickListener(v -> l != null && l.onLongClick(v));
        }
    }

    /**
     * Only stores the value; call applyRoundRadius to actually change the clip.
     */
    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }
}
