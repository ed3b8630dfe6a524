/*
 * Focusable text view that uses Roboto Regular with no extra font padding. A PressFeedbackListener
 * sees pre-IME key events and touch events before normal dispatch. The ellipsize mode is switched
 * around the marquee, using MARQUEE while it runs and END afterwards. Click and long-click
 * registration branches on touch mode at the time of the call, as in the other press-feedback
 * views.
 */
package com.galbelix.store.appstore.base.baseview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalsaria.palaemon.view.PalaemonFocusView;
import com.galbelix.store.appstore.app.config.font.Fonts;
import com.galbelix.store.appstore.base.baseview.ext.touch.PressFeedbackListener;

public class ASTextView extends PalaemonFocusView {

    private PressFeedbackListener touchHandler;
    private View.OnClickListener clickListener;

    /**
     * Both constructors call initTextView, so font, padding and handler are set whichever one is
     * used.
     */
    public ASTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextView();
    }

    public ASTextView(Context context) {
        super(context);
        initTextView();
    }

    private void initTextView() {
        setTypeface(Fonts.ROBOTO_REGULAR.get());
        // Removes the font's extra top and bottom padding so the text box matches the glyph
        // bounds.
        setIncludeFontPadding(false);
        touchHandler = new PressFeedbackListener(this);
    }


    @Override
    public void startMarquee() {
        // Marquee ellipsizing must be in place before super.startMarquee() runs.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        super.startMarquee();
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // When the handler consumes a key, super.dispatchKeyEventPreIme is skipped.
        return touchHandler.onKeyEvent(event) || super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A consumed touch never reaches the text view's own handling.
        return touchHandler.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void stopMarquee() {
        super.stopMarquee();
        // END ellipsizing is restored only after super.stopMarquee() has finished.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener clickListener) {
        // Touch mode at registration decides whether the listener goes to the view or to the
        // handler.
        if (isInTouchMode()) {
            super.setOnClickListener(clickListener);
        } else {
            touchHandler.setClickListener(clickListener);
            this.clickListener = clickListener;
            // The empty listener keeps the view clickable while the handler invokes the real one.
            super.setOnClickListener(v -> {});
        }
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {

        if (isInTouchMode()) {
            // The wrapper returns false for a null listener so a long press is not consumed.
            super.setOnLongClickListener(v -> l != null && l.onLongClick(v));
        } else {
            touchHandler.setLongClickListener(l);
            super.setOnLongClickListener(v -> l != null && l.onLongClick(v));
        }
    }
}
