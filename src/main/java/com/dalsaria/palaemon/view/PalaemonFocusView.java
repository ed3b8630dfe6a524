/*
 * A GonTextView subclass that joins Palaemon focus handling through the FocusDelegate in delegate2
 * and adds a delayed marquee start. startMarquee posts a FocusRunnable, built from a weak
 * reference to this view, to run 500 ms later. stopMarquee and onDetachedFromWindow both remove
 * the pending task, and detaching also drops it, so the next start builds a fresh one. isFocused
 * also reports true while focusedFlag is set, and setLeftDrawable places a sized icon before the
 * text.
 */
package com.dalsaria.palaemon.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.palaemon.model.FocusBgRes;
import com.dalsaria.palaemon.delegate.FocusDelegate;
import com.dalsaria.palaemon.event.FocusChangeListener;
import com.dalsaria.palaemon.event.PalaemonFocusable;
import com.dalsaria.palaemon.event.PalaemonKeyListener;
import com.dalsaria.palaemon.task.FocusRunnable;

import java.lang.ref.WeakReference;

/**
 * des:对焦点的文字view
 *
 */

public class PalaemonFocusView extends GonTextView implements PalaemonFocusable {

    /**
     * When set, isFocused reports true on top of real focus.
     */
    private boolean focusedFlag;
    /**
     * The task is handed this weak reference instead of a strong reference to the view.
     */
    private WeakReference<PalaemonFocusView> selfRef = new WeakReference<>(this);
    /**
     * Built lazily by startMarquee and reused across calls; it is null before the first start and
     * after each detach.
     */
    private Runnable deferredFocusTask;
    FocusDelegate delegate2;

    /**
     * This constructor has no AttributeSet, so initAttributes is not called.
     */
    public PalaemonFocusView(Context context) {
        super(context, null);
        initDelegate();
    }

    public PalaemonFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
        delegate2.initAttributes(context, attrs);
    }

    public PalaemonFocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDelegate();
        delegate2.initAttributes(context, attrs);
    }

    private void initDelegate() {
        delegate2 = new FocusDelegate(this);
    }

    /**
     * 延迟 500ms 投递焦点任务，重复调用会先移除之前的任务
     */
    public void startMarquee() {
        // Removing first means repeated calls restart the 500 ms wait instead of queuing several
        // tasks; on the first call the task is still null and there is nothing to remove.
        removeCallbacks(deferredFocusTask);
        if (deferredFocusTask == null) {
            deferredFocusTask = new FocusRunnable(selfRef);
        }
        // It runs on the UI thread after 500 ms, unless stopMarquee, another startMarquee or
        // detaching removes it first.
        postDelayed(deferredFocusTask, 500);
    }

    public void stopMarquee() {
        removeCallbacks(deferredFocusTask);
        // Besides cancelling the pending start, clearing the selected state is what stops a
        // running TextView marquee.
        setSelected(false);
    }

    /**
     * Shows drawable (width x height px, or none for null) left of the text, padding px away.
     */
    public void setLeftDrawable(Drawable drawable, int padding, int width, int height) {
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds,
        // unlike the WithIntrinsicBounds form; for example, width 40 and height 40 give a 40 by 40
        // px icon.
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        setCompoundDrawablePadding(padding);
        setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public FocusBgRes getOnFocusBgRes() {
        return delegate2.getOnFocusBgRes();
    }

    @Override
    public float getOnFocusRatio() {
        return delegate2.getOnFocusRatio();
    }

    @Override
    public boolean isFocused() {
        return focusedFlag || super.isFocused();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach, the pending task is removed and released. The next startMarquee builds a new
        // one.
        removeCallbacks(deferredFocusTask);
        deferredFocusTask = null;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }


    public void setFocusDownId(int focusDownId) {
        delegate2.setFocusDownId(focusDownId);
    }


    public void setFocusDownView(View view) {
        delegate2.setFocusDownView(view);
    }


    public void setFocusLeftId(int focusLeftId) {
        delegate2.setFocusLeftId(focusLeftId);
    }


    public void setFocusLeftView(View view) {
        delegate2.setFocusLeftView(view);
    }


    public void setFocusRightId(int focusRightId) {
        delegate2.setFocusRightId(focusRightId);
    }


    public void setFocusRightView(View view) {
        delegate2.setFocusRightView(view);
    }


    public void setFocusUpId(int focusUpId) {
        delegate2.setFocusUpId(focusUpId);
    }


    public void setFocusUpView(View view) {
        delegate2.setFocusUpView(view);
    }


    /**
     * Passed to delegate2 unchanged; how the duration is applied is up to the delegate.
     */
    public void setInteractKeyDuration(int interactKeyDuration) {
        delegate2.setInteractKeyDuration(interactKeyDuration);
    }


    public void setOnFocusBgRes(FocusBgRes onFocusBgRes) {
        delegate2.setOnFocusBgRes(onFocusBgRes);
    }


    public void setOnFocusRatio(float onFocusRatio) {
        delegate2.setOnFocusRatio(onFocusRatio);
    }


    public void setOnPalaemonFocusListener(FocusChangeListener palaemonFocusListener) {
        delegate2.setOnPalaemonFocusListener(palaemonFocusListener);
    }


    public void setOnPalaemonKeyListener(PalaemonKeyListener palaemonKeyListener) {
        delegate2.setOnPalaemonKeyListener(palaemonKeyListener);
    }

}
