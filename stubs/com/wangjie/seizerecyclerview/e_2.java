// Stand-in for SeizeRecyclerView (not served): a seize adapter, the part of a parent adapter (a_2) that owns a list.
package com.wangjie.seizerecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class e_2 {
    a_2 parent;
    protected RecyclerView recyclerView;

    public abstract int getItemCount();

    public abstract int getItemViewType(int subPosition);

    public abstract SeizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void c(SeizeViewHolder holder, SeizePosition seizePosition);

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onParentViewDetachedFromWindow();
            }
        });
    }

    protected void onParentViewDetachedFromWindow() {
    }

    /** The adapter that the RecyclerView shows: the parent, else the attached RecyclerView's. */
    protected RecyclerView.Adapter<?> getTargetAdapter() {
        if (parent != null) {
            return parent;
        }
        return recyclerView == null ? null : recyclerView.getAdapter();
    }
}
