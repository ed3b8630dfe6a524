/*
 * Extends the list adapter with two behaviours. setList first removes unwanted items from the
 * incoming list, and each range insert schedules a focus refresh on the attached RecyclerView. The
 * RecyclerView reference is captured in attachToRecyclerView. Until that call, focus restoring and
 * the activated-state sync in c do nothing. The list passed to setList is filtered in place, so
 * the caller's own list loses the filtered items too.
 */
package com.galbelix.store.appstore.ui.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.store.provider.collection.CollectionUtils;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.f.c_2;

import java.util.Iterator;
import java.util.List;

public class FocusFilterAdapter<T> extends c_2<T> {
    private RecyclerView recyclerView;
    private Runnable focusRunnable;

    public FocusFilterAdapter() {
    }

    /**
     * Clears and re-requests focus on the currently focused descendant, so the focus state is
     * re-applied after rows change. It does nothing when no descendant has focus.
     */
    private void restoreFocus() {
        View focused = this.recyclerView.findFocus();
        if (focused == null) {
        } else {
            focused.clearFocus();
            focused.requestFocus();
        }
    }

    /**
     * Removes in place every item for which e(E(item)) returns false. A null list is skipped.
     */
    private void filterItems(List<T> list) {
        if (list != null) {
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                T item = (T) iterator.next();
                if (!this.e(E(item))) {
                    iterator.remove();
                }
            }

        }
    }

    private void scheduleFocusRestore() {
        ViewGroup collection = this.recyclerView;
        if (collection == null) {
        } else {
            // The previous pending restore is cancelled before the new one is posted, so a burst
            // of inserts gives one restore. Example: inserts 40 ms apart produce a single restore
            // 100 ms after the last insert.
            collection.removeCallbacks(this.focusRunnable);
            this.focusRunnable = () -> {
                this.restoreFocus();
            };
            this.recyclerView.postDelayed(this.focusRunnable, 100L);
        }
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void setList(List<T> list) {
        // Filtering happens before the superclass stores the list, so only the kept items are
        // shown.
        this.filterItems(list);
        super.setList(list);
    }

    public T getItemOrNull(int position) {
        // Returns getItem only when CollectionUtils.hasIndex accepts the position, otherwise null.
        if (CollectionUtils.hasIndex(this.getList(), position)) {
            return this.getItem(position);
        }
        return null;
    }

    @Override
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        super.notifyItemRangeInserted(positionStart, itemCount);
        this.scheduleFocusRestore();
    }

    @Override
    public void c(com.wangjie.seizerecyclerview.SeizeViewHolder holder, SeizePosition seizePosition) {
        View view;
        // Copies the RecyclerView's activated state onto the item view when the two differ, before
        // the superclass handles the holder.
        if ((view = holder.itemView) != null && this.recyclerView != null && view.isActivated() != this.recyclerView.isActivated()) {
            holder.itemView.setActivated(this.recyclerView.isActivated());
        }
        super.c(holder, seizePosition);
    }
}
