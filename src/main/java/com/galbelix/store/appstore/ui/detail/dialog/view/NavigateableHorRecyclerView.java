/*
 * Reports selection changes of a horizontal list to an ItemMoveListener as pairs of previous and
 * current positions. Key-driven selection arrives through setSelectedPosition, which keeps the
 * last position. In touch mode, bindSelectionListener adds a scroll listener that reports the
 * first child's position after ThumbnailAdapter maps it. No notification reaches a listener until
 * bindSelectionListener has stored it.
 */
package com.galbelix.store.appstore.ui.detail.dialog.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.store.appstore.ui.detail.dialog.view.selection.ItemMoveListener;
import com.galbelix.store.appstore.ui.detail.thumbnail.adapter.ThumbnailAdapter;

public class NavigateableHorRecyclerView extends KeyNavRecyclerView {
  private ItemMoveListener selectionListener;

  /**
   * Integer.MAX_VALUE means nothing has been selected yet, so the first move reports the same
   * index as both previous and current.
   */
  private int lastPosition2 = Integer.MAX_VALUE;

  public NavigateableHorRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public void notifyMove(int last, int now) {
    if (selectionListener != null) {
      selectionListener.onItemMoved(last, now);
    }
  }

  public void bindSelectionListener(final ItemMoveListener listener, int itemCount) {
    this.selectionListener = listener;
    // The listener gets the item count at once, so its item views exist before any move is
    // reported to it.
    listener.onItemSelected(itemCount);

    if (isInTouchMode()) {
      // in touch mode the selection follows scrolling instead of key navigation
      addOnScrollListener(new RecyclerView.OnScrollListener() {

        private int lastPosition = 0;

        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);

          RecyclerView.Adapter adapter = recyclerView.getAdapter();
          if (adapter instanceof ThumbnailAdapter) {
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            int position = -1;

            // The first attached child is taken as the current item. findFirstVisibleItemPosition
            // is tried only when the list has no children; otherwise the position stays -1.
            if (layoutManager != null && recyclerView.getChildCount() > 0) {
              android.view.View gridLayoutMgr = recyclerView.getChildAt(0);
              position = recyclerView.getChildAdapterPosition(gridLayoutMgr);
            } else if (layoutManager instanceof LinearLayoutManager) {
              position = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
            }
            // The position is mapped through toRealPosition before the comparison, so only changes
            // in the mapped index produce a callback.
            position = ((ThumbnailAdapter) adapter).toRealPosition(position);
            if (position != lastPosition) {
              listener.onItemMoved(lastPosition, position);
              lastPosition = position;
            }
          }
        }
      });
    }
  }

  @Override public void setSelectedPosition(int position) {
    super.setSelectedPosition(position);

    int previous = lastPosition2 == Integer.MAX_VALUE ? position: lastPosition2;
    notifyMove(previous, position);
    lastPosition2 = position;
  }
}
