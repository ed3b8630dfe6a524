/*
 * A frame layout for D-pad focus handling that hands its focus settings to a FocusDelegate. When
 * the global PalaemonConfig enables scale focus, it also hands key events and cleanup to a
 * ScaleFocusDelegate. With block focus on, the layout itself takes focus while its descendants are
 * blocked. requestFocus lifts the block so focus can pass to a child, requestChildFocus restores
 * it once a child holds focus, and focusSearch lifts blocks along the found view's ancestors so
 * focus can move out. The delegates are built before attributes are read, because attribute
 * parsing passes the raw attributes on to viewDelegate.
 */
package com.dalsaria.palaemon.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.palaemon.R;
import com.dalsaria.palaemon.config.PalaemonConfig;
import com.dalsaria.palaemon.delegate.FocusDelegate;
import com.dalsaria.palaemon.delegate.ScaleFocusDelegate;
import com.dalsaria.palaemon.model.FocusBgRes;
import com.dalsaria.palaemon.event.FocusChangeListener;
import com.dalsaria.palaemon.event.PalaemonFocusable;
import com.dalsaria.palaemon.event.PalaemonKeyListener;

public class PalaemonFrameLayout extends GonFrameLayout implements PalaemonFocusable {

    /**
     * Created in every constructor before parseAttributes runs and never null afterwards, so the
     * forwarding methods call it without checks.
     */
    FocusDelegate viewDelegate;

    /**
     * Null unless PalaemonConfig had scale focus enabled when this layout was built; every use
     * below checks for null first.
     */
    private ScaleFocusDelegate scaleDelegate;

    /**
     * Set from the pal_focus_block attribute; false when the attribute is absent.
     */
    private boolean blockFocus = false;

    /**
     * Layout initialization
     *
     * @param context
     * @param attrs
     */
    public PalaemonFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before parseAttributes, which uses viewDelegate at its end.
        initDelegates();
        parseAttributes(context, attrs);
    }

    public PalaemonFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDelegates();
        parseAttributes(context, attrs);
    }

    private void initDelegates() {
        viewDelegate = new FocusDelegate(this);
        // The config is read once here, so changing it later does not add or remove the scale
        // delegate of an existing layout.
        if (PalaemonConfig.getInstance().isScaleFocusEnabled()) {
            scaleDelegate = new ScaleFocusDelegate(this);
        }

    }

    public void parseAttributes(Context context, AttributeSet attrs) {
        // 加载自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PalaemonView);
        try {
            // The current field value, false, is the default when the attribute is absent; going
            // through setBlockFocus applies the focusable and descendant settings at once.
            boolean blockFocus = typedArray.getBoolean(R.styleable.PalaemonView_pal_focus_block, this.blockFocus);
            setBlockFocus(blockFocus);
        } finally {
            // Recycled in finally so the styled array is returned even if reading throws;
            // viewDelegate then reads the same attributes itself.
            typedArray.recycle();
        }
        viewDelegate.initAttributes(context, attrs);
    }


    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The scale delegate sees every key event first, but its result is ignored; the return
        // value always comes from the normal dispatch.
        if (scaleDelegate != null)
            scaleDelegate.dispatchKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the scale delegate when the layout leaves the window; with scale focus off
        // there is nothing to release.
        if (scaleDelegate != null)
            scaleDelegate.release();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Once a child holds focus, descendants are blocked again and the layout becomes
        // focusable, so focus that later enters from outside lands on the layout itself and goes
        // through requestFocus below.
        if (blockFocus) {
            setFocusable(true);
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Lifting the block and making the layout unfocusable lets the normal request, under
        // FOCUS_AFTER_DESCENDANTS, hand focus to a descendant instead of keeping it here.
        if (blockFocus) {
            setFocusable(false);
            setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (blockFocus) {
            // The search has to see descendants, so the layout's own block is lifted before
            // calling super.
            setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            View found = super.focusSearch(focused, direction);
            View root = found;
            // unblock every ancestor of the found view so it can take focus
            while (root != null) {
                if (root instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) root;
                    if (viewGroup.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                        viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    }
                }
                // The walk also unblocks the found view itself if it is a ViewGroup, and it stops
                // at the first parent that is not a View; a null search result skips the loop and
                // is returned as is.
                if (root.getParent() != null && root.getParent() instanceof View) {
                    root = (View) root.getParent();

                } else {
                    break;
                }
            }
            return found;
        }
        return super.focusSearch(focused, direction);
    }

    public void setBlockFocus(boolean blockFocus) {
        this.blockFocus = blockFocus;
        // Passing false only clears the flag; focusability and descendant focusability stay as
        // they were set earlier.
        if (blockFocus) {
            setFocusable(true);
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * @param drawFocusedBgDisable 设置是否画焦点背景
     */
    public void setDrawFocusedBgDisable(boolean drawFocusedBgDisable) {
        // Has no effect when scale focus is disabled, since there is no scale delegate; the same
        // holds for the other scale setters below.
        if (scaleDelegate != null)
            scaleDelegate.setDrawFocusedBgDisable(drawFocusedBgDisable);
    }

    /**
     * Listeners, direction targets, focus background and focus ratio all live in viewDelegate;
     * this layout only forwards them.
     */
    public void setOnPalaemonFocusListener(FocusChangeListener palaemonFocusListener) {
        viewDelegate.setOnPalaemonFocusListener(palaemonFocusListener);
    }

    public void setPalaemonKeyListener(PalaemonKeyListener palaemonKeyListener) {
        viewDelegate.setOnPalaemonKeyListener(palaemonKeyListener);
    }

    public void setFocusUpId(int id) {
        viewDelegate.setFocusUpId(id);
    }

    public void setFocusUpView(View focusUpView) {
        viewDelegate.setFocusUpView(focusUpView);
    }

    public void setFocusDownId(int id) {
        viewDelegate.setFocusDownId(id);
    }

    public void setFocusDownView(View focusDownView) {
        viewDelegate.setFocusDownView(focusDownView);
    }

    public void setFocusLeftId(int id) {
        viewDelegate.setFocusLeftId(id);
    }

    public void setFocusLeftView(View focusLeftView) {
        viewDelegate.setFocusLeftView(focusLeftView);
    }

    public void setFocusRightId(int id) {
        viewDelegate.setFocusRightId(id);
    }

    public void setFocusRightView(View focusRightView) {
        viewDelegate.setFocusRightView(focusRightView);
    }

    public void setOnFocusBgRes(FocusBgRes focusBgRes) {
        viewDelegate.setOnFocusBgRes(focusBgRes);
    }

    @Override
    public FocusBgRes getOnFocusBgRes() {
        return viewDelegate.getOnFocusBgRes();
    }

    @Deprecated
    public void setScaleBgDisable(boolean scaleBgDisable) {
        if (scaleDelegate != null)
            scaleDelegate.setScaleBgDisable(scaleBgDisable);
    }

    public void setOnFocusRatio(float onFocusRatio) {
        viewDelegate.setOnFocusRatio(onFocusRatio);
    }

    @Override
    public float getOnFocusRatio() {
        return viewDelegate.getOnFocusRatio();
    }

    public void setOnFocusedViewScaleListener(ScaleFocusDelegate.OnFocusedViewScaleListener onFocusedViewScaleListener) {
        if (scaleDelegate != null)
            scaleDelegate.setOnFocusedViewScaleListener(onFocusedViewScaleListener);
    }

    public void setOnGlobalFocusChangedListner(ScaleFocusDelegate.OnGlobalFocusChangedListener onGlobalFocusChangedListner) {
        if (scaleDelegate != null)
            scaleDelegate.setOnGlobalFocusChangedListener(onGlobalFocusChangedListner);
    }
}
