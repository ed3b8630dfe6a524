/*
 * A leanback horizontal grid for D-pad navigation that adds edge space, key filtering and optional
 * focus blocking. Edge space comes from an item decoration that is rebuilt when the left or right
 * space changes. The spacing fields keep unscaled values while the grid receives them scaled by
 * SpaceUtils. dispatchKeyEventPreIme can swallow a key while the grid settles, when the neighbour
 * item in that direction is not laid out, when the key listener consumes it, or when
 * GridFocusDelegate answers true for that direction. With block focus on, the grid keeps its
 * children blocked while one has focus, and it hands focus straight to the selected item when
 * asked for focus itself.
 */
package com.dalsaria.palaemon.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaria.palaemon.R;
import com.dalsaria.palaemon.delegate.GridFocusDelegate;
import com.dalsaria.palaemon.model.FocusBgRes;
import com.dalsaria.palaemon.event.FocusChangeListener;
import com.dalsaria.palaemon.event.PalaemonFocusable;
import com.dalsaria.palaemon.leanback.HorizontalGridView;
import com.dalsaria.palaemon.util.SpaceUtils;

/**
 * 焦点HorizontalGridView
 */
public class PalaemonHorizontalGridView extends HorizontalGridView implements PalaemonFocusable {
    /**
     * Left and right space hold scaled pixels after the setters or attribute parsing, while the
     * two spacing fields hold the unscaled values given by the caller or the attributes.
     */
    private int leftSpace;
    private int rightSpace;
    private int horizontalSpacing;
    private int verticalSpacing;


    /**
     * The single decoration currently added for edge space.
     */
    private RecyclerView.ItemDecoration spaceDecoration;
    private GridFocusDelegate focusDelegate;
    /**
     * Row count mirrored from setNumRows; it starts at 1 and is used to find the first and last
     * column.
     */
    private int numRows = 1;
    private boolean blockFocus;
    private OnHorizontalKeyListener keyListener;
    /**
     * When true, left and right keys are passed on even if the neighbour item is not laid out or
     * not visible.
     */
    private boolean dispatchKeyWhenNotFound;
    private boolean supportTouchScroll = true;

    public void setDispatchKeyWhenNotFindView(boolean dispatchKeyWhenNotFindView) {
        this.dispatchKeyWhenNotFound = dispatchKeyWhenNotFindView;
    }

    public PalaemonHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
        initBaseGridViewAttributes(context, attrs);
    }

    public PalaemonHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDelegate();
        initBaseGridViewAttributes(context, attrs);
    }

    public void setOnRecyclerViewPalaomenListener(GridFocusDelegate.OnRecyclerViewPalaemonListener onRvHorizontalPalaomenListener) {
        focusDelegate.setOnRecyclerViewPalaemonListener(onRvHorizontalPalaomenListener);
    }

    private void updateSpaceDecoration() {
        if (null != spaceDecoration) {
            // The old decoration is removed before the new one is added, so edge space is never
            // applied twice.
            removeItemDecoration(spaceDecoration);
        }
        spaceDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int curPosition = parent.getChildAdapterPosition(view);
                Adapter adapter = parent.getAdapter();
                if (null != adapter) {
                    // Items in the first column get left space and items in the last column get
                    // right space. With 10 items and 3 rows the last column starts at ((10 - 1) /
                    // 3) * 3 = 9, so only position 9 gets right space; with 9 items it starts at
                    // 6. Because of the else, a first-column item never also gets right space,
                    // which matters when the count is at most numRows.
                    if (curPosition < numRows) {
                        outRect.left = leftSpace;
                    } else if (curPosition >= (((adapter.getItemCount() - 1) / numRows) * numRows)) {
                        outRect.right = rightSpace;
                    }
                }
            }
        };
        addItemDecoration(spaceDecoration);
    }

    public void setOnPalHorizontalRvKeyListener(OnHorizontalKeyListener listener) {
        keyListener = listener;
    }

    private void initDelegate() {
        focusDelegate = new GridFocusDelegate(this);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Keycodes 19 and 20 are KEYCODE_DPAD_UP and KEYCODE_DPAD_DOWN, and scroll state 2 is
        // RecyclerView's settling state, so vertical keys are swallowed while the grid is still
        // scrolling.
        if (event.getKeyCode() == 20 || event.getKeyCode() == 19) {
            if (getScrollState() == 2) {
                return true;
            }
        }

        Adapter adapter = getAdapter();
        if (null != adapter) {
            int length = adapter.getItemCount();
            int pos = getSelectedPosition();
            // Keycode 22 is D-pad right, and the item one column to the right sits numRows
            // positions later. With 10 items, 2 rows and pos 7, 7 < 8, so position 9 is looked up;
            // at pos 8 no check runs. If that item is not laid out or not visible, the key is
            // consumed so focus stays put, unless dispatchKeyWhenNotFound is set.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 22 && pos < length - numRows) {
                View nextSibling = getLayoutManager().findViewByPosition(pos + numRows);

                if ((nextSibling == null || nextSibling.getVisibility() != View.VISIBLE) && !dispatchKeyWhenNotFound) {
                    return true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 21 && pos >= numRows) {
                View nextSibling = getLayoutManager().findViewByPosition(pos - numRows);

                if ((nextSibling == null || nextSibling.getVisibility() != View.VISIBLE) && !dispatchKeyWhenNotFound) {
                    return true;
                }
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The key listener gets the first say on every key-down; returning true consumes the
            // key before the direction checks.
            if (null != keyListener) {
                if (keyListener.onKey(event, this))
                    return true;
            }

            // A true answer from the focus delegate for the pressed direction consumes the key
            // here; false leaves it to the normal grid dispatch.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (canMoveUp()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (canMoveDown()) {
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (canMoveLeft()) {
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (canMoveRight()) {
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public int getLeftSpace() {
        return leftSpace;
    }

    /**
     * The setters always run the value through SpaceUtils.scaleHorizontal and rebuild the decoration,
     * even for 0.
     */
    public void setLeftSpace(int leftSpace) {
        this.leftSpace = SpaceUtils.scaleHorizontal(leftSpace);
        updateSpaceDecoration();
    }

    public int getRightSpace() {
        return rightSpace;
    }

    public void setRightSpace(int rightSpace) {
        this.rightSpace = SpaceUtils.scaleHorizontal(rightSpace);
        updateSpaceDecoration();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // dispatchTouchEvent is final, so subclasses change touch handling only by overriding
        // shouldInterceptTouch; a true result consumes the event before the grid sees it.
        boolean interceptTouch = shouldInterceptTouch(event);
        if (interceptTouch) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean shouldInterceptTouch(MotionEvent event) {
        return false;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Once a child has focus, the grid blocks its descendants again and becomes focusable, so
        // focus arriving from outside lands on the grid and is redirected by requestFocus.
        if (blockFocus) {
            setFocusable(true);
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (blockFocus) {
            View root = null;
            // Descendants are unblocked before the search so it can find items inside the grid.
            setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            root = super.focusSearch(focused, direction);
            // unblock every ancestor of the found view so it can take focus
            while (root != null) {
                if (root instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) root;
                    if (viewGroup.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                        viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    }
                }
                if (root.getParent() != null && root.getParent() instanceof View) {
                    root = (View) root.getParent();

                } else {
                    break;
                }
            }
        }
        return super.focusSearch(focused, direction);
    }

    public boolean canMoveUp() {
        return focusDelegate.canFocusUp();
    }

    public boolean canMoveDown() {
        return focusDelegate.canFocusDown();
    }

    public boolean canMoveLeft() {
        return focusDelegate.canFocusLeft();
    }

    public boolean canMoveRight() {
        return focusDelegate.canFocusRight();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (blockFocus) {
            setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            setFocusable(false);
            // If the selected item is laid out, focus goes straight to it and super is skipped. A
            // selected position of -1, or an item that is not laid out, falls back to the normal
            // request, now that the grid is unfocusable and its descendants are open.
            if (-1 != getSelectedPosition()) {
                View view = getLayoutManager().findViewByPosition(getSelectedPosition());
                if (view != null) {
                    view.requestFocus();
                    return true;
                }
            }
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public int getFirstVisibleIndex() {
        // Adapter position of the first laid-out child; 0 when there is none, which looks the
        // same as the first item being visible.
        int firstVISible = 0;
        if (getChildCount() > 0) {
            firstVISible = getChildAdapterPosition(getChildAt(0));
        }
        return firstVISible;
    }

    public int getLastVisibleIndex() {
        // Adapter position of the last laid-out child, or 0 when the grid has no children.
        int lastVISible = 0;
        if (getChildCount() > 0) {
            lastVISible = getChildAdapterPosition(getChildAt(getChildCount() - 1));
        }
        return lastVISible;
    }

    public void initBaseGridViewAttributes(Context context, AttributeSet attrs) {
        // 加载自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PalaemonView);
        // Two styled arrays are used: the block flag comes from PalaemonView and the four space
        // values from BaseGridView, and both are recycled in finally.
        TypedArray spaceTypedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseGridView);
        try {
            boolean blockFocus = typedArray.getBoolean(R.styleable.PalaemonView_pal_focus_block, this.blockFocus);
            // Space values are read as plain integers and scaled below, not read as dimensions.
            leftSpace = spaceTypedArray.getInt(R.styleable.BaseGridView_pal_space_left, 0);
            rightSpace = spaceTypedArray.getInt(R.styleable.BaseGridView_pal_space_right, 0);
            horizontalSpacing = spaceTypedArray.getInt(R.styleable.BaseGridView_pal_space_Horizontal, 0);
            verticalSpacing = spaceTypedArray.getInt(R.styleable.BaseGridView_pal_space_vertical, 0);
            setBlockFocus(blockFocus);
        } finally {
            typedArray.recycle();
            spaceTypedArray.recycle();
        }

        // Edge space is scaled and the decoration added only when at least one side is non-zero,
        // so a grid without edge space gets no decoration.
        if (0 != leftSpace || 0 != rightSpace) {
            leftSpace = SpaceUtils.scaleHorizontal(leftSpace);
            rightSpace = SpaceUtils.scaleHorizontal(rightSpace);
            updateSpaceDecoration();
        }
        // These call the superclass setters directly and skip this class's overrides; the fields
        // keep the unscaled values while the grid receives the scaled ones.
        super.setHorizontalSpacing(SpaceUtils.scaleHorizontal(horizontalSpacing));
        super.setVerticalSpacing(SpaceUtils.scaleVertical(verticalSpacing));
    }

    public void setBlockFocus(boolean blockFocus) {
        this.blockFocus = blockFocus;
        // Passing false only clears the flag; the focusability set earlier stays.
        if (blockFocus) {
            setFocusable(true);
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * Direction targets are stored in the focus delegate, whose canFocus answers drive the key
     * handling in dispatchKeyEventPreIme.
     */
    public void setFocusUpId(int id) {
        focusDelegate.setFocusUpId(id);
    }

    public void setFocusUpView(View focusUpView) {
        focusDelegate.setFocusUpView(focusUpView);
    }

    public void setFocusDownId(int id) {
        focusDelegate.setFocusDownId(id);
    }

    public void setFocusDownView(View focusDownView) {
        focusDelegate.setFocusDownView(focusDownView);
    }

    public void setFocusLeftId(int id) {
        focusDelegate.setFocusLeftId(id);
    }

    public void setFocusLeftView(View focusLeftView) {
        focusDelegate.setFocusLeftView(focusLeftView);
    }

    public void setFocusRightId(int id) {
        focusDelegate.setFocusRightId(id);
    }

    public void setFocusRightView(View focusRightView) {
        focusDelegate.setFocusRightView(focusRightView);
    }

    public void setOnFocusBgRes(FocusBgRes focusBgRes) {

    }

    @Override
    public FocusBgRes getOnFocusBgRes() {
        return null;
    }


    public void setOnFocusRatio(float onFocusRatio) {

    }

    @Override
    public float getOnFocusRatio() {
        return 1;
    }

    @Deprecated
    public void setOnPalaemonFocusListener(FocusChangeListener palaemonFocusListener) {
    }

    @Override
    public int getVerticalSpacing() {
        // Returns the unscaled value last stored, not the pixel spacing the grid uses.
        return verticalSpacing;
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        // The value is stored even without a layout manager, but the grid spacing is then left
        // unchanged until a later call.
        if (null == getLayoutManager()) {
            return;
        }
        super.setVerticalSpacing(SpaceUtils.scaleVertical(verticalSpacing));
    }

    @Override
    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    @Override
    public void setNumRows(int numRows) {
        // numRows is mirrored after the superclass takes it; the decoration is not rebuilt, since
        // getItemOffsets reads the field on each layout.
        super.setNumRows(numRows);
        this.numRows = numRows;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        if (null == getLayoutManager()) {
            return;
        }
        super.setHorizontalSpacing(SpaceUtils.scaleHorizontal(horizontalSpacing));
    }

    public int getNumRows() {
        return numRows;
    }

    /**
     * Only stored: the leanback grid handles touch scrolling on its own.
     */
    public void setSupportTouchScroll(boolean supportTouchScroll) {
        this.supportTouchScroll = supportTouchScroll;
    }

    /**
     * Called with each key-down before the grid's own checks; returning true consumes the key.
     */
    public interface OnHorizontalKeyListener {
        boolean onKey(KeyEvent keyEvent, View view);
    }
}
