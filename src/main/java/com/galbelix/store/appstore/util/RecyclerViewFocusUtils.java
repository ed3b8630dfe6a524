/*
 * Focus-edge checks for nested RecyclerViews, where an outer list holds rows that are themselves
 * RecyclerViews. findItemView climbs from a focused view to the child directly under its nearest
 * RecyclerView. The is... methods compare that child's adapter position with the first or last
 * index, or look for an earlier nested row in the outer list. When an edge is reached, they shake
 * the view and return true.
 */
package com.galbelix.store.appstore.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewFocusUtils {

    /**
     * Steps from cur by direction past rows whose view is not a RecyclerView and returns the first
     * row that is one. Gives -1 when it steps below 0 or reaches a position with no bound holder,
     * such as a row scrolled off screen.
     */
    private static int findFocusableChild(RecyclerView recyclerView, int cur, int direction) {
        int child = cur + direction;
        if (child < 0) {
            return -1;
        }

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(child);
        if (holder != null) {
            if (!(holder.itemView instanceof RecyclerView)) {
                return findFocusableChild(recyclerView, child, direction);
            } else {
                return child;
            }
        } else {
            return -1;
        }
    }

    /**
     * Every ancestor up to the RecyclerView must be a ViewGroup. Returns null when the chain
     * reaches a view with no parent first.
     */
    public static View findItemView(View view) {
        if (view == null) {
            return null;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) {
            return null;
        } else if (parent instanceof RecyclerView) {
            return view;
        }
        return findItemView(parent);
    }

    public static boolean isAtLastPosition(View view, int lastPosition) {
        View itemView = findItemView(view);
        if (itemView == null) {
            return false;
        }
        RecyclerView parent = (RecyclerView) itemView.getParent();
        int position = parent.getChildAdapterPosition(itemView);
        // lastPosition counts back from the end: with 10 items and lastPosition 1, only position 8
        // matches.
        if (position != (parent.getAdapter().getItemCount() - 1 - lastPosition)) {
            return false;
        }
        AnimationUtils2.shakeY(view);
        return true;
    }

    public static boolean isFirstItem(View view) {
        View itemView = findItemView(view);
        if (itemView == null) {
            return false;
        }
        RecyclerView parent = (RecyclerView) itemView.getParent();
        if (parent == null) {
            return false;
        }
        int position = parent.getChildAdapterPosition(itemView);
        if (position != 0) {
            return false;
        }

        AnimationUtils2.shakeX(view != null ? view : parent);
        return true;
    }

    public static boolean isLastItem(View view) {
        View itemView = findItemView(view);
        if (itemView == null) {
            return false;
        }
        RecyclerView parent = (RecyclerView) itemView.getParent();
        if (parent == null) {
            return false;
        }
        int position = parent.getChildAdapterPosition(itemView);
        if (position != (parent.getAdapter().getItemCount() - 1)) {
            return false;
        }

        AnimationUtils2.shakeX(view != null ? view : parent);
        return true;
    }

    public static boolean isAtTopEdge(View view) {
        return isAtEdge(view, 0);
    }

    /**
     * Returns false for every view.
     */
    public static boolean shouldIgnoreFocus(View view) {
        return false;
    }

    public static boolean isAtEdge(View view, int lastPosition) {
        View itemView = findItemView(view);
        if (itemView == null) {
            return false;
        }
        RecyclerView parent = (RecyclerView) itemView.getParent();
        if (parent == null) {
            return false;
        }
        View cardView = findItemView(parent);
        if (cardView == null) {
            return false;
        }
        RecyclerView cardParent = (RecyclerView) cardView.getParent();
        int position = cardParent.getChildAdapterPosition(cardView);
        // Example: the card is at outer position 3, rows 2 and 1 are not RecyclerViews and row 0
        // is one. up is then 0, which still counts as the top edge, so the view shakes.
        int up = findFocusableChild(cardParent, position, -1);
        if (up <= 0) {
            AnimationUtils2.shakeY(view != null ? view : parent);
            return true;
        } else {
            return false;
        }
    }
}
