/*
 * Adapter that adds nothing to FocusFilterAdapter; its attach override only delegates.
 */
package com.galbelix.store.appstore.ui.recycler;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemAdapter<T> extends FocusFilterAdapter<T> {
    public GridItemAdapter() {
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
    }
}
