/*
 * Vertical leanback grid that gates D-pad keys, scales spacing through SpaceUtils and can act as a
 * single focus stop. A key may be consumed by a settling scroll, by a true from the
 * GridFocusDelegate checks, or by an up or down whose target row has no laid-out view. Keys that
 * pass go to the onPalaemonKeyEvent hook and then to super. With block focus on, requestFocus
 * returns true at once, and a delayed task focuses the selected child or selects a neighbour. Top
 * and bottom space live in an item decoration on the first and last rows, while horizontal and
 * vertical spacing are scaled only on their way to the grid.
 */
package com.dalsaria.palaemon.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaria.palaemon.R;
import com.dalsaria.palaemon.util.SpaceUtils;
import com.dalsaria.palaemon.model.FocusBgRes;
import com.dalsaria.palaemon.delegate.GridFocusDelegate;
import com.dalsaria.palaemon.event.FocusChangeListener;
import com.dalsaria.palaemon.event.PalaemonFocusable;
import com.dalsaria.palaemon.leanback.VerticalGridView;

public class DBVerticalRecyclerView extends VerticalGridView implements PalaemonFocusable {

    /**
     * Stored already scaled, by the setters and by initBaseGridViewAttributes, and used as is by
     * the item decoration.
     */
    private int topSpace;
    private int bottomSpace;
    /**
     * Stored unscaled; only the values passed to the grid are scaled.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * The one decoration currently attached; updateItemDecoration removes it before adding a fresh
     * one, so offsets are never applied twice.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private GridFocusDelegate recyclerDelegate;
    /**
     * False by default, in which case an up or down whose target row view is missing is consumed
     * instead of dispatched.
     */
    private boolean dispatchKeyWhenNotFindView;

    public DBVerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
        initBaseGridViewAttributes(context, attrs);
    }

    private void initDelegate() {
        recyclerDelegate = new GridFocusDelegate(DBVerticalRecyclerView.this);
    }

    /**
     * Mirrors the count given to setNumColumns and stays 1 if that is never called; the key guard
     * uses it as the row step and the decoration as the row width.
     */
    private int numColumns = 1;// 默认为1列
    private long onKeyInterval = 0;//按键间隔，默认为0

    public boolean canFocusDown() {
        return recyclerDelegate.canFocusDown();
    }

    public boolean canFocusLeft() {
        return recyclerDelegate.canFocusLeft();
    }

    public boolean canFocusRight() {
        return recyclerDelegate.canFocusRight();
    }

    public boolean canFocusUp() {
        return recyclerDelegate.canFocusUp();
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    /**
     * Subclass hook reached only after every guard in dispatchKeyEventPreIme passes; true consumes
     * the key before super sees it.
     */
    protected boolean onPalaemonKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * This method is final, so subclasses use onPalaemonKeyEvent. The order is: the settling
     * guard, the delegate can-focus checks, the guard for rows that are not laid out,
     * then the hook.
     */
    @Override
    public final boolean dispatchKeyEventPreIme(KeyEvent event) {

        // Applies to both down and up events and runs before the adapter check, so it holds even
        // with no adapter.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) &&
                getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            return true;
        }

        RecyclerView.Adapter adapter = getAdapter();
        // Without an adapter every other guard and the onPalaemonKeyEvent hook are skipped.
        if (adapter == null) {
            return super.dispatchKeyEventPreIme(event);
        }

        // Only down events are checked; a true from the delegate consumes the key here.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (canFocusUp()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (canFocusDown()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (canFocusLeft()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (canFocusRight()) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }

        // Consume up/down when the view of the target row is not laid out yet
        int itemCount = adapter.getItemCount();
        // Example with 3 columns and 10 items: with 4 selected, down looks for position 7 and
        // consumes the key if that view is not laid out. With 8 selected it looks for 11, which no
        // view holds, so down is consumed there too. With 9 selected, the last item, the check is
        // skipped.
        int selectedPosition = getSelectedPosition();
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (selectedPosition != itemCount - 1) {
                View selectOutOfBoundView = getLayoutManager().findViewByPosition(selectedPosition + numColumns);
                if (selectOutOfBoundView == null) {
                    if (!dispatchKeyWhenNotFindView) {
                        return true;
                    }
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (selectedPosition != 0) {
                // The target is clamped at 0, so with 3 columns and 1 selected it checks position
                // 0 rather than -2.
                int mSelectedPosition = selectedPosition - numColumns;
                if (mSelectedPosition < 0) {
                    mSelectedPosition = 0;
                }

                View selectOutOfBoundView = getLayoutManager().findViewByPosition(mSelectedPosition);
                if (selectOutOfBoundView == null) {
                    if (!dispatchKeyWhenNotFindView) {
                        return true;
                    }
                }
            }
        }

        // 判断当前是否需要锁定按键
        return onPalaemonKeyEvent(event) || super.dispatchKeyEventPreIme(event);
    }

    private boolean supportTouchScroll = true;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {

        // Final like the key path; a true from onPalaemonTouchEvent consumes the touch before the
        // RecyclerView handles it.
        return onPalaemonTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    public boolean onPalaemonTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Moves the selection to index + 1, or to index - 1 when index is the last item, and only if
     * that neighbour is laid out and focusable; with one item it does nothing. Example: with 5
     * items and index 4 it tries position 3. It only calls setSelectedPosition and does not
     * request focus itself.
     */
    private void selectAdjacentFocusable(int index, int mItemCount) {
        if (mItemCount == 1) {
            return;
        }
        int nextIndex = index + 1;
        if (nextIndex != mItemCount) {
            View nextView = getLayoutManager().findViewByPosition(nextIndex);
            if (nextView != null && nextView.isFocusable()) {
                setSelectedPosition(nextIndex);
            }
        } else {
            nextIndex = index - 1;
            View nextView = getLayoutManager().findViewByPosition(nextIndex);
            if (nextView != null && nextView.isFocusable()) {
                setSelectedPosition(nextIndex);
            }
        }
    }

    /**
     * Fixed answers for PalaemonFocusable: there is no focus background here and getOnFocusRatio
     * always returns 1, and the matching setters do nothing.
     */
    @Override
    public FocusBgRes getOnFocusBgRes() {
        return null;
    }

    public int getBottomSpace() {
        return bottomSpace;
    }

    /**
     * Adapter position of the first laid-out child; 0 when there is none, which looks the same as a
     * real first index of 0.
     */
    public int getFirstVisibleIndex() {
        if (getChildCount() > 0) {
            return getChildAdapterPosition(getChildAt(0));
        }
        return 0;
    }

    @Override
    public float getOnFocusRatio() {
        return 1;
    }

    @Override
    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getLastVisibleIndex() {
        // Same rule as getFirstVisibleIndex: it also returns 0 when no child is laid out.
        if (getChildCount() > 0) {
            return getChildAdapterPosition(getChildAt(getChildCount() - 1));
        }
        return 0;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public long getOnKeyInterval() {
        return onKeyInterval;
    }

    public int getTopSpace() {
        return topSpace;
    }

    @Override
    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (blockFocus) {
            // With blockFocus, the grid blocks again so the next entry goes through requestFocus;
            // the layout manager has already taken the child's position as the selection.
            setFocusable(true);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }

    }

    private boolean blockFocus = false;

    @Override
    public View focusSearch(View focused, int direction) {
        // Unblock this view and any blocked ancestors of the found view
        if (blockFocus) {
            // Open the grid so its children are candidates. The return below calls
            // super.focusSearch again in both branches, so here the first result only decides
            // which ancestors are opened.
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
            View resultView = super.focusSearch(focused, direction);
            View temp = resultView;
            // The walk stops at the first parent that is not a View, such as the view root.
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
        }

        return super.focusSearch(focused, direction);
    }


    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (blockFocus) {
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter == null) {
                return super.requestFocus(direction, previouslyFocusedRect);
            }

            int itemNumber = adapter.getItemCount();
            // Captured now for the fallback below, while the lookup inside the task reads the
            // selection again when it runs.
            final int selectedPosition = getSelectedPosition();
            // With no selection (-1) nothing is posted, yet the method still returns true without
            // moving focus.
            if (-1 != selectedPosition) {
                // The Handler is bound to the looper of the calling thread, and the task runs 5 ms
                // after this call.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Opening descendants and making the grid unfocusable first lets
                        // child.requestFocus succeed and keeps focus from staying on the grid
                        // itself.
                        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
                        setFocusable(false);
                        View child = getLayoutManager().findViewByPosition(getSelectedPosition());

                        // A ViewGroup child is asked for focus whatever its own focusability. A
                        // plain View is asked only if it is focusable, otherwise a neighbour is
                        // selected, and a null child, one not laid out, gets nothing.
                        if (child != null && (child instanceof ViewGroup)) {
                            child.requestFocus();
                        } else if (child != null && (child instanceof View)) {
                            if (child.isFocusable()) {
                                child.requestFocus();
                            } else {
                                selectAdjacentFocusable(selectedPosition, itemNumber);
                            }
                        }
                    }
                }, 5);
            }
            // True is returned before the delayed task runs, so callers see success before focus
            // actually lands on a child.
            return true;
        } else {
            return super.requestFocus(direction, previouslyFocusedRect);
        }

    }

    public void setBlockFocus(boolean blockFocus) {
        // False clears only the flag; the grid keeps its current focusability and descendant
        // focusability.
        this.blockFocus = blockFocus;
        if (blockFocus) {
            setFocusable(true);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
    }

    public void setBottomSpace(int bottomSpace) {
        // Scaled once here, so getBottomSpace returns scaled pixels. updateItemDecoration makes
        // sure a decoration is attached, since none exists when both spaces started at 0.
        this.bottomSpace = SpaceUtils.scaleVertical(bottomSpace);
        updateItemDecoration();
    }

    public void setDispatchKeyWhenNotFindView(boolean dispatchKeyWhenNotFindView) {
        this.dispatchKeyWhenNotFindView = dispatchKeyWhenNotFindView;
    }

    public void setFocusDownId(int id) {
        recyclerDelegate.setFocusDownId(id);
    }

    public void setFocusDownView(View view) {
        recyclerDelegate.setFocusDownView(view);
    }

    public void setFocusLeftId(int id) {
        recyclerDelegate.setFocusLeftId(id);
    }

    public void setFocusLeftView(View view) {
        recyclerDelegate.setFocusLeftView(view);
    }

    public void setFocusRightId(int id) {
        recyclerDelegate.setFocusRightId(id);
    }

    public void setFocusRightView(View view) {
        recyclerDelegate.setFocusRightView(view);
    }

    public void setFocusUpId(int id) {
        recyclerDelegate.setFocusUpId(id);
    }

    public void setFocusUpView(View view) {
        recyclerDelegate.setFocusUpView(view);
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        // The stored value stays unscaled and getHorizontalSpacing returns it as is. Scaling
        // applies only on the way to the grid. With no layout manager, only the field changes.
        this.horizontalSpacing = horizontalSpacing;
        if (getLayoutManager() == null) {
            return;
        }
        super.setHorizontalSpacing(SpaceUtils.scaleHorizontal(horizontalSpacing));
    }

    @Override
    public void setNumColumns(int numColumns) {
        // The field is kept in step with the grid because the key guard and the decoration read it
        // instead of asking the grid.
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
    }

    public void setOnFocusBgRes(FocusBgRes focusBgRes) {
    }

    public void setOnFocusRatio(float onFocusRatio) {
    }

    public void setOnKeyInterval(long onKeyInterval) {
        this.onKeyInterval = onKeyInterval;
    }

    public void setOnPalaemonFocusListener(FocusChangeListener onPalaemonFocusListener) {
    }

    public void setOnRecyclerViewPalaomenListener(GridFocusDelegate.OnRecyclerViewPalaemonListener onRecyclerViewPalaomenListener) {
        recyclerDelegate.setOnRecyclerViewPalaemonListener(onRecyclerViewPalaomenListener);
    }

    public void setSupportTouchScroll(boolean supportTouchScroll) {
        this.supportTouchScroll = supportTouchScroll;
    }

    public void setTopSpace(int topSpace) {
        this.topSpace = SpaceUtils.scaleVertical(topSpace);
        updateItemDecoration();
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        // Same rule as setHorizontalSpacing: the stored value is unscaled and only the value
        // passed to the grid is scaled.
        this.verticalSpacing = verticalSpacing;
        if (getLayoutManager() == null) {
            return;
        }
        super.setVerticalSpacing(SpaceUtils.scaleVertical(verticalSpacing));
    }

    public DBVerticalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDelegate();
        initBaseGridViewAttributes(context, attrs);
    }

    public void initBaseGridViewAttributes(Context context, AttributeSet attrs) {
        // Values are read with getInt as plain numbers before scaling, and default to 0.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseGridView);
        try {
            topSpace = ta.getInt(R.styleable.BaseGridView_pal_space_top, 0);
            bottomSpace = ta.getInt(R.styleable.BaseGridView_pal_space_bottom, 0);
            horizontalSpacing = ta.getInt(R.styleable.BaseGridView_pal_space_Horizontal, 0);
            verticalSpacing = ta.getInt(R.styleable.BaseGridView_pal_space_vertical, 0);
        } finally {
            ta.recycle();
        }
        // A decoration is attached only when a space is nonzero; otherwise none exists until
        // setTopSpace or setBottomSpace is called.
        if (topSpace != 0 || bottomSpace != 0) {
            topSpace = SpaceUtils.scaleVertical(topSpace);
            bottomSpace = SpaceUtils.scaleVertical(bottomSpace);
            updateItemDecoration();
        }
        // Calling super directly leaves the fields unscaled while the grid gets scaled values, the
        // same split the overridden setters keep.
        super.setHorizontalSpacing(SpaceUtils.scaleHorizontal(horizontalSpacing));
        super.setVerticalSpacing(SpaceUtils.scaleVertical(verticalSpacing));
    }

    public void updateItemDecoration() {
        if (itemDecoration != null) {
            removeItemDecoration(itemDecoration);
        }
        addItemDecoration(itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets are computed at layout time from the current fields, so later changes to
                // topSpace, bottomSpace or numColumns show up on the next layout pass.
                int position = parent.getChildAdapterPosition(view);
                RecyclerView.Adapter adapter = parent.getAdapter();
                if (adapter != null) {
                    // The first row gets top space, and the last row starts at (itemCount - 1) /
                    // numColumns * numColumns. With 10 items and 3 columns that is 9, so only
                    // position 9 gets bottom space; with 8 items it is 6, covering 6 and 7. When
                    // all items fit in one row the top branch wins and no bottom space is set.
                    if (position < numColumns) {
                        outRect.top = topSpace;
                    } else if (position >= (adapter.getItemCount() - 1) / numColumns * numColumns) {
                        outRect.bottom = bottomSpace;
                    }
                }
            }

        });
    }
}
