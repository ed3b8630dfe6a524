/*
 * Relative layout that follows the same block-focus scheme as the frame layout. It always has a
 * FocusDelegate, has a ScaleFocusDelegate only when PalaemonConfig enables scale focus, and reads
 * the pal_focus_block attribute at construction. With block focus on, requestFocus opens
 * descendants so focus passes inward, requestChildFocus blocks them again, and focusSearch opens
 * blocked ancestors of the found view. Key events go to the scale delegate in the pre-IME pass
 * rather than in dispatchKeyEvent, and detaching releases it. The remaining setters forward to the
 * two delegates, and those meant for the scale delegate do nothing when it is absent.
 */
package com.dalsaria.palaemon.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.layout.GonRelativeLayout;
import com.dalsaria.palaemon.R;
import com.dalsaria.palaemon.model.FocusBgRes;
import com.dalsaria.palaemon.config.PalaemonConfig;
import com.dalsaria.palaemon.delegate.FocusDelegate;
import com.dalsaria.palaemon.delegate.ScaleFocusDelegate;
import com.dalsaria.palaemon.event.FocusChangeListener;
import com.dalsaria.palaemon.event.PalaemonFocusable;
import com.dalsaria.palaemon.event.PalaemonKeyListener;

public class DBRelativeLayout extends GonRelativeLayout implements PalaemonFocusable {

    /**
     * Package-private, so other classes in this package can reach the delegate directly.
     */
    FocusDelegate focusDelegate;
    /**
     * Null unless scale focus was enabled when this instance was built; each use checks for null.
     */
    private ScaleFocusDelegate scaleFocusDelegate;

    public DBRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delegates are created before readAttributes, which passes the attributes on to
        // focusDelegate.
        initDelegates();
        readAttributes(context, attrs);
    }

    private void initDelegates() {
        focusDelegate = new FocusDelegate(this);
        if (PalaemonConfig.getInstance().isScaleFocusEnabled()) {
            scaleFocusDelegate = new ScaleFocusDelegate(this);
        }
    }

    /**
     * This override, the other addView overrides and dispatchKeyEvent only call super.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * 拦截按键的事件的传递
     *
     * @return true :则拦截该事件的传递, false:不拦截
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The scale delegate sees every key, down and up, before the input method and normal
        // dispatch; its result is ignored, so whether the key is consumed depends only on super.
        if (scaleFocusDelegate != null) {
            scaleFocusDelegate.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEventPreIme(event);
    }

    private boolean blockFocus = false;

    @Override
    public View focusSearch(View focused, int direction) {
        // Let focus reach the found view: unblock this view and any blocked ancestors of it
        if (blockFocus) {
            // Open this view's children so the search can land on them; requestChildFocus blocks
            // them again once one takes focus.
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
            View resultView = super.focusSearch(focused, direction);
            View temp = resultView;
            // Opening each blocking ancestor keeps any of them from refusing the coming
            // requestFocus on the found view; the climb stops at the first parent that is not a
            // View.
            while (temp != null) {
                if (temp instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) temp;
                    if (vg.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                        vg.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
                    }
                }
                if (temp.getParent() != null && temp.getParent() instanceof View) {
                    temp = (View) temp.getParent();
                } else {
                    break;
                }
            }
            return resultView;
        } else {
            return super.focusSearch(focused, direction);
        }


    }

    @Override
    public FocusBgRes getOnFocusBgRes() {
        return focusDelegate.getOnFocusBgRes();
    }

    @Override
    public float getOnFocusRatio() {
        return focusDelegate.getOnFocusRatio();
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        // There is no early return for a null attrs here; both the styled lookup and
        // focusDelegate.initAttributes receive it as given.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PalaemonView);
        try {
            // Defaults to the field, false at this point, so without the attribute only the flag
            // is written.
            setBlockFocus(ta.getBoolean(R.styleable.PalaemonView_pal_focus_block, blockFocus));
        } finally {
            ta.recycle();
        }
        focusDelegate.initAttributes(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Released on each detach; nothing here recreates the delegate if the view is attached
        // again.
        if (scaleFocusDelegate != null) {
            scaleFocusDelegate.release();
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // After super records the child, block again and stay focusable, so the next entry into
        // the layout comes through requestFocus.
        if (blockFocus) {
            setFocusable(true);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
    }


    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (blockFocus) {
            // With the layout unfocusable and descendants searched first, super.requestFocus can
            // place focus only on a child.
            setFocusable(false);
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public void setBlockFocus(boolean blockFocus) {
        // False clears only the flag and leaves focusability as it was.
        this.blockFocus = blockFocus;
        if (blockFocus) {
            setFocusable(true);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
    }

    public void setDrawFocusedBgDisable(boolean disable) {
        if (scaleFocusDelegate != null) {
            scaleFocusDelegate.setDrawFocusedBgDisable(disable);
        }
    }

    public void setFocusDownId(int id) {
        focusDelegate.setFocusDownId(id);
    }

    public void setFocusDownView(View view) {
        focusDelegate.setFocusDownView(view);
    }

    public void setFocusLeftId(int id) {
        focusDelegate.setFocusLeftId(id);
    }

    public void setFocusLeftView(View view) {
        focusDelegate.setFocusLeftView(view);
    }

    public void setFocusRightId(int id) {
        focusDelegate.setFocusRightId(id);
    }

    public void setFocusRightView(View view) {
        focusDelegate.setFocusRightView(view);
    }

    public void setFocusUpId(int id) {
        focusDelegate.setFocusUpId(id);
    }

    public void setFocusUpView(View view) {
        focusDelegate.setFocusUpView(view);
    }

    public void setOnFocusBgRes(FocusBgRes focusBgRes) {
        focusDelegate.setOnFocusBgRes(focusBgRes);
    }

    public void setOnFocusRatio(float onFocusRatio) {
        focusDelegate.setOnFocusRatio(onFocusRatio);
    }

    public void setOnFocusedViewScaleListener(ScaleFocusDelegate.OnFocusedViewScaleListener onFocusedViewScaleListener) {
        if (scaleFocusDelegate != null) {
            scaleFocusDelegate.setOnFocusedViewScaleListener(onFocusedViewScaleListener);
        }
    }

    public void setOnGlobalFocusChangedListner(ScaleFocusDelegate.OnGlobalFocusChangedListener onGlobalFocusChangedListner) {
        if (scaleFocusDelegate != null) {
            scaleFocusDelegate.setOnGlobalFocusChangedListener(onGlobalFocusChangedListner);
        }
    }

    public void setOnPalaemonFocusListener(FocusChangeListener onPalaemonFocusListener) {
        focusDelegate.setOnPalaemonFocusListener(onPalaemonFocusListener);
    }

    public void setPalaemonKeyListener(PalaemonKeyListener palaemonKeyListener) {
        focusDelegate.setOnPalaemonKeyListener(palaemonKeyListener);
    }

    @Deprecated
    public void setScaleBgDisable(boolean disable) {
        if (scaleFocusDelegate != null) {
            scaleFocusDelegate.setScaleBgDisable(disable);
        }
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }
}
