/*
 * Focusable item layout for list rows that reacts to focus, keys and clicks. On a focus change it
 * records the state, tells the ItemFocusListener, then posts focusRunnable, which applies the
 * shared preset's scale highlight and runs a focus-in or focus-out animator that subclasses supply
 * through createFocusAnimator. Key events go wholly to an ItemKeyListener when one is set;
 * otherwise key-down events reach overridable hooks through handleKeyCode before normal dispatch.
 * Clicks on the view are forwarded to the ItemClickListener.
 */
package com.galbelix.store.appstore.ui.focus;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.store.appstore.base.baseview.ASRelativeLayout;
import com.galbelix.store.appstore.ui.focusanim.FocusAnimConfig;
import com.galbelix.store.appstore.ui.focusanim.FocusAnimPresets;

/**
 * 焦点事件分发管理类
 */
public class FocusableItemView extends ASRelativeLayout implements View.OnFocusChangeListener, View.OnClickListener, Animator.AnimatorListener {

    /**
     * Last focus state passed to onFocusChange; read through getFocused.
     */
    private boolean focused;

    public FocusableItemView(Context context) {
        super(context);
        initView();

    }
    
    /**
     * Called by both constructors; the view registers itself as its own focus and click listener,
     * so replacing either listener from outside stops the focus handling or the click forwarding.
     */
    private void initView() {
        setFocusable(true);
        setClipChildren(false);
        setClipToPadding(false);
        setOnFocusChangeListener(this);
        setOnClickListener(this);
    }


    /**
     * Ends any animator still running, reuses the cached animator for this direction or asks
     * createFocusAnimator for one, caches it and starts it.
     */
    private void runFocusAnimation(View target, boolean gainFocus) {
        cancelRunningAnimators(focusInAnimator, focusOutAnimator);

        Animator animator = gainFocus ? focusInAnimator : focusOutAnimator;
        // With the base createFocusAnimator this stays null, and startAnimator then returns
        // without starting anything.
        animator = animator == null ? createFocusAnimator(target, gainFocus) : animator;
        if (gainFocus) {
            focusInAnimator = animator;
        } else {
            focusOutAnimator = animator;
        }

        startAnimator(animator, target, gainFocus);
    }

    /**
     * applyFocusScale uses the larger of this and focusScaleMax, which is 1.12 with these
     * defaults.
     */
    private float focusScale = 1.12f;

    private float focusScaleMax = 1.12f;


    private Animator focusInAnimator, focusOutAnimator;

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Uses end() rather than cancel(), so an interrupted animation jumps to its final values
     * before the next one starts.
     */
    protected void cancelRunningAnimators(Animator... animators) {
        for (Animator animator : animators) {
            if (animator != null && animator.isRunning()) {
                animator.end();
            }
        }
    }

    protected void startAnimator(Animator animator, View target, boolean gainFocus) {
        if (animator == null) {
            animator = createFocusAnimator(target, gainFocus);
        }

        if (animator == null) return;

        animator.addListener(this);
        animator.start();
    }

    /**
     * Hook for subclasses; returning null means no animator runs for that direction.
     */
    protected Animator createFocusAnimator(View target, boolean gainFocus) {
        return null;
    }

    public boolean getFocused() {
        return focused;
    }

    /**
     * Reads hasFocus() when it runs, not the flag from the focus change, so after a quick focus in
     * and out only the latest state is applied.
     */
    final Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            applyFocusScale(FocusableItemView.this, hasFocus());
            runFocusAnimation(FocusableItemView.this, hasFocus());
        }
    };


    protected void applyFocusScale(View targetView, boolean gainFocus) {
        // Takes the preset's one shared config and sets the scale on it.
        FocusAnimConfig focusAnimSetting = FocusAnimPresets.defaultPreset
                .get()
                .setScale(Math.max(focusScaleMax, focusScale));
        focusAnimSetting.applyFocus(targetView, gainFocus);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        focused = b;
        if (b) {
            if (focusListener != null) {
                focusListener.onFocusGained();
            }
        } else {
            if (focusListener != null) {
                focusListener.onFocusLost();
            }
        }

        // Only on gaining focus, and only when this item sits in a RecyclerView that is itself
        // inside another RecyclerView.
        if (b) {
            ViewParent layoutManagerParent = getParent();
            if (layoutManagerParent instanceof RecyclerView) {
                ViewParent recyclerViewParent = layoutManagerParent.getParent();
                if (recyclerViewParent instanceof RecyclerView) {
                    RecyclerView parentRecyclerView = (RecyclerView) recyclerViewParent;
                    boolean isLayouting = parentRecyclerView.isComputingLayout();
                    boolean isScrolling = parentRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING;
                    // While the outer list is computing layout or settling into position, the
                    // update waits 170 ms instead of 30.
                    if (isLayouting || isScrolling) {
                        // Removing first keeps at most one pending run, so rapid focus changes do
                        // not stack updates.
                        removeCallbacks(focusRunnable);
                        postDelayed(focusRunnable, 170);
                        return;
                    }
                }
            }
        }

        // Same single-pending rule on the normal 30 ms path.
        removeCallbacks(focusRunnable);
        postDelayed(focusRunnable, 30);
    }



    public interface ItemKeyListener {
        public boolean onItemKey(View itemView, KeyEvent event);
    }

    public interface ItemFocusListener {
        public void onFocusGained();

        public void onFocusLost();
    }

    public interface ItemClickListener {
        void onItemClick(View itemView);
    }

    private ItemClickListener clickListener2;
    private ItemKeyListener keyListener;
    private ItemFocusListener focusListener;

    public void setOnBaseItemViewClickListener(ItemClickListener listener) {
        this.clickListener2 = listener;
    }

    public void setOnBaseItemViewKeyListener(ItemKeyListener listener) {
        this.keyListener = listener;
    }

    public void setOnBaseItemViewListener(ItemFocusListener listener) {
        this.focusListener = listener;
    }

    /**
     * Returns whether a click listener was there to receive the click.
     */
    public boolean notifyItemClick() {
        if (clickListener2 != null) {
            clickListener2.onItemClick(this);
            return true;
        }
        return false;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A set key listener takes every event and its result is final: the key hooks and the
        // default dispatch to children are skipped.
        if (keyListener != null) {
            return keyListener.onItemKey(this, event);
        }
        // Only key-down runs the hooks; key-up and other actions go straight to normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (handleKeyCode(event.getKeyCode())) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        notifyItemClick();
    }

    /**
     * Default key hooks return false so the key falls through to normal dispatch; subclasses
     * return true to consume it.
     */
    public boolean onMenuKey() {
        return false;
    }

    public boolean onBackKey() {
        return false;
    }

    public boolean onUpKey() {
        return false;
    }


    public boolean onRightKey() {
        return false;
    }

    public boolean onLeftKey() {
        return false;
    }

    /**
     * Back and Escape share onBackKey; Down has no hook and always returns false. An exception
     * from a hook is printed and the key is treated as unhandled.
     */
    public boolean handleKeyCode(int keyCode) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                return onBackKey();
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                return onMenuKey();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return onLeftKey();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return onRightKey();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return onUpKey();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public FocusableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }
    /**
     * 用于按需创建 view
     */
    protected View inflateLayout(int layoutId) {
        // Inflates with this view as root, so the layout's views are added as children here.
        return View.inflate(getContext(), layoutId, this);
    }
}
