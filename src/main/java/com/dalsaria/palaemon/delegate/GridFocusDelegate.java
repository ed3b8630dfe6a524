/*
 * Runs focus exit checks for the RecyclerView it is built with. All four canFocus methods share
 * one path in handle. It first asks leavesGrid whether focus would exit on that side, then tries
 * the view target for that direction, then the id target found from the root view, then the
 * listener. Targets are kept in two parallel four-slot arrays indexed up 0, down 1, left 2, right
 * 3, and the setters may change them at any time.
 */
package com.dalsaria.palaemon.delegate;

import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Decides what a D-pad key does when focus would leave a grid: with a target set for that
 * direction, focus goes to the target; else the listener may take the key. canFocusX returns true
 * when the key is used up that way, false when focus moves inside the grid or on as usual. Items
 * not laid out yet past the last (first) laid-out one keep focus inside along the scroll axis.
 */
public class GridFocusDelegate {

    /**
     * Gets the D-pad key code when no target exists for that direction; returning true marks the
     * key as used up.
     */
    public interface OnRecyclerViewPalaemonListener {
        boolean onKey(int keyCode);
    }

    private final RecyclerView recyclerView;
    /**
     * One slot per direction in the up, down, left, right order; View.NO_ID means no id target.
     */
    private final int[] targetIds = {View.NO_ID, View.NO_ID, View.NO_ID, View.NO_ID};
    /**
     * A view set here wins over an id in the same slot.
     */
    private final View[] targetViews = new View[4];
    private OnRecyclerViewPalaemonListener listener;

    public GridFocusDelegate(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public boolean canFocusUp() {
        return handle(0, View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_UP);
    }

    public boolean canFocusDown() {
        return handle(1, View.FOCUS_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
    }

    public boolean canFocusLeft() {
        return handle(2, View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
    }

    public boolean canFocusRight() {
        return handle(3, View.FOCUS_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
    }

    private boolean handle(int index, int direction, int keyCode) {
        View focused = recyclerView.findFocus();
        // Nothing focused inside, or the grid itself holding focus, returns false so the key is
        // dispatched as usual.
        if (focused == null || focused == recyclerView || !leavesGrid(focused, direction)) {
            return false;
        }
        View target = targetViews[index];
        // The id is looked up on every exit because the found view is not stored; an id absent
        // from the tree leaves target null.
        if (target == null && targetIds[index] != View.NO_ID) {
            target = recyclerView.getRootView().findViewById(targetIds[index]);
        }
        if (target != null) {
            target.requestFocus();
            return true;
        }
        // Without a target, the key counts as used only when a listener exists and returns true.
        return listener != null && listener.onKey(keyCode);
    }

    private boolean leavesGrid(View focused, int direction) {
        // A next focusable found inside the grid in this direction means focus stays in the grid.
        if (FocusFinder.getInstance().findNextFocus(recyclerView, focused, direction) != null) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        boolean horizontal = recyclerView instanceof HorizontalGridView;
        // Only HorizontalGridView counts as horizontal, so left and right run along its scroll
        // axis; any other RecyclerView is treated as scrolling up and down.
        boolean alongScroll = horizontal == (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT);
        if (adapter == null || !alongScroll) {
            return true;
        }
        // Positions of the attached children give the laid-out range; children with NO_POSITION
        // are skipped. With 20 items and positions 5 to 12 laid out, moving forward gives max 12 <
        // 19, so focus stays and the grid can bring more items in; at max 19 it returns true. If
        // no child has a position, forward is true only for an empty adapter, and backward is
        // false.
        int min = Integer.MAX_VALUE, max = -1;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            int position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
            if (position != RecyclerView.NO_POSITION) {
                min = Math.min(min, position);
                max = Math.max(max, position);
            }
        }
        boolean forward = direction == View.FOCUS_DOWN || direction == View.FOCUS_RIGHT;
        return forward ? max >= adapter.getItemCount() - 1 : min <= 0;
    }

    public void setFocusUpId(int id) {
        targetIds[0] = id;
    }

    public void setFocusDownId(int id) {
        targetIds[1] = id;
    }

    public void setFocusLeftId(int id) {
        targetIds[2] = id;
    }

    public void setFocusRightId(int id) {
        targetIds[3] = id;
    }

    public void setFocusUpView(View view) {
        targetViews[0] = view;
    }

    public void setFocusDownView(View view) {
        targetViews[1] = view;
    }

    public void setFocusLeftView(View view) {
        targetViews[2] = view;
    }

    public void setFocusRightView(View view) {
        targetViews[3] = view;
    }

    public void setOnRecyclerViewPalaemonListener(OnRecyclerViewPalaemonListener listener) {
        this.listener = listener;
    }
}
