/*
 * Adds a gap before each RecyclerView item along the list direction and leaves the other three
 * sides at zero. Any orientation other than RecyclerView.HORIZONTAL is treated as vertical.
 */
package com.galbelix.store.appstore.base.baseview.anim;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Introduction：分割线
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels put before every item except the one at layout position 0.
     */
    private int spacing;
    private int orientation;

    private int firstItemLeft;
    private int firstItemTop;

    public ItemSpacingDecoration(int spacing, int orientation) {
        super();
        this.spacing = spacing;
        this.orientation = orientation;
    }

    /**
     * Only the leading edge gets space: left when horizontal, top otherwise. The view for which getChildLayoutPosition
     * returns 0 gets firstItemLeft or firstItemTop instead of spacing.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // outRect may still hold values from an earlier item, so all four sides are reset before
        // one side is set.
        outRect.top = 0;
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 0;

        // 偏移量, 只针对第一个item
        if (orientation == RecyclerView.HORIZONTAL) {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = firstItemLeft == 0 ? 0 : firstItemLeft;
            } else {
                outRect.left = spacing;
            }
        } else {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = firstItemTop == 0 ? 0 : firstItemTop;
            } else {
                outRect.top = spacing;
            }
        }
    }
}
