/*
 * Frame layout that joins the library's focus handling for key-driven navigation. Each constructor
 * builds a FocusDelegate, plus a ScaleFocusDelegate only when PalaemonConfig enables scale focus,
 * and then reads the pal_focus_block attribute. With block focus on, the layout stands as one
 * focus stop. requestFocus opens its descendants so focus can pass inward, requestChildFocus
 * blocks them again once a child holds focus, and focusSearch opens blocked ancestors of the view
 * it finds. Key events reach the scale delegate before normal dispatch and detaching releases it,
 * while the setters forward navigation targets, focus background, ratio and listeners to the
 * delegates.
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
import com.dalsaria.palaemon.model.FocusBgRes;
import com.dalsaria.palaemon.config.PalaemonConfig;
import com.dalsaria.palaemon.delegate.FocusDelegate;
import com.dalsaria.palaemon.delegate.ScaleFocusDelegate;
import com.dalsaria.palaemon.event.FocusChangeListener;
import com.dalsaria.palaemon.event.PalaemonFocusable;
import com.dalsaria.palaemon.event.PalaemonKeyListener;

public class DBFrameLayout extends GonFrameLayout implements PalaemonFocusable {

    /**
     * Null unless scale focus was enabled in PalaemonConfig when this instance was built; every
     * use below checks for null, so the scale-related setters silently do nothing without it.
     */
    private ScaleFocusDelegate scaleFocusDelegate;
    private FocusDelegate focusDelegate;

    public DBFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delegates must exist before readAttributes, which hands the attributes to
        // focusDelegate.
        initDelegates();
        readAttributes(context, attrs);
    }

    private void initDelegates() {
        if (PalaemonConfig.getInstance().isScaleFocusEnabled()) {
            scaleFocusDelegate = new ScaleFocusDelegate(DBFrameLayout.this);
        }
        focusDelegate = new FocusDelegate(DBFrameLayout.this);
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        // A null attrs skips both the block-focus attribute and focusDelegate.initAttributes.
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PalaemonView);
        try {
            // The default is the field's current value, false at this point, so a missing
            // attribute leads to setBlockFocus(false), which changes only the flag.
            setBlockFocus(ta.getBoolean(R.styleable.PalaemonView_pal_focus_block, blockFocus));
        } finally {
            ta.recycle();
        }
        focusDelegate.initAttributes(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (scaleFocusDelegate != null) {
            // The scale delegate sees every key event, down and up, before normal dispatch; its
            // result is ignored, so it cannot consume the key.
            scaleFocusDelegate.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean blockFocus = false;

    @Override
    public View focusSearch(View focused, int direction) {
        // Let focus reach the found view: unblock this view and any blocked ancestors of it
        if (blockFocus) {
            // This view's children must be candidates for the search, so it stops blocking them
            // first; requestChildFocus blocks them again once a child takes focus.
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
            View resultView = super.focusSearch(focused, direction);
            View temp = resultView;
            // Opening every blocking ancestor means a later requestFocus on the found view is not
            // refused on the way down; the walk ends at the first parent that is not a View, such
            // as the view root.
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scaleFocusDelegate != null) {
            scaleFocusDelegate.release();
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Re-block only after super has recorded the child: the layout becomes focusable again and
        // hides its children, so the next entry into it goes through requestFocus.
        if (blockFocus) {
            setFocusable(true);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
    }


    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (blockFocus) {
            // Being unfocusable with descendants searched first means super.requestFocus hands
            // focus to a child and the layout itself cannot keep it.
            setFocusable(false);
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public void setBlockFocus(boolean blockFocus) {
        // Passing false clears only the flag; focusability and descendant focusability stay as the
        // last blocking call left them.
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

    public void setOnFocusBgRes(FocusBgRes onFocusBgRes) {
        focusDelegate.setOnFocusBgRes(onFocusBgRes);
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

    public DBFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDelegates();
        readAttributes(context, attrs);
    }
}
