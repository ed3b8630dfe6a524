/*
 * A text view that routes key and touch input through a PressFeedbackListener before the normal
 * dispatch. It uses the regular font from Fonts and no extra font padding. When not in touch mode,
 * click and long-click listeners are also handed to that handler.
 */
package com.galbelix.store.appstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.galbelix.store.appstore.app.config.font.Fonts;
import com.galbelix.store.appstore.base.baseview.ext.touch.PressFeedbackListener;

/**
 * 用于处理控件的点击、事件、焦点等所有行为所使用的类
 */
public class ASExTextView extends FocusView {
    private PressFeedbackListener touchHandler;
    private OnClickListener clickListener;

    public ASExTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setTypeface(Fonts.ROBOTO_REGULAR.get());
        setIncludeFontPadding(false);
        touchHandler = new PressFeedbackListener(this);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // If the handler consumes the key event, the view's own pre-IME dispatch is skipped.
        return touchHandler.onKeyEvent(event) || super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return touchHandler.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Touch mode is checked only at the moment the listener is set, so a later mode change
        // keeps the earlier wiring.
        if (isInTouchMode()) {
            super.setOnClickListener(l);
        } else {
            touchHandler.setClickListener(l);
            clickListener = l;
            // The empty listener still makes the view clickable, as View.setOnClickListener does,
            // while the real click is delivered through the handler.
            super.setOnClickListener(v -> {
                //Do Nothing please
            });
        }

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {

        if (isInTouchMode()) {
            super.setOnLongClickListener(v -> l != null && l.onLongClick(v));
        } else {
            touchHandler.setLongClickListener(l);
            super.setOnLongClickListener(v -> l != null && l.onLongClick(v));
        }

    }
}
