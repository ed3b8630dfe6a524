// Stand-in for SeizeRecyclerView (not served): the parent RecyclerView adapter that shows a seize adapter (e_2).
package com.wangjie.seizerecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class a_2 extends RecyclerView.Adapter<SeizeViewHolder> {
    private e_2 seizeAdapter;

    public void L(e_2 seizeAdapter) {
        this.seizeAdapter = seizeAdapter;
        seizeAdapter.parent = this;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return seizeAdapter == null ? 0 : seizeAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return seizeAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public SeizeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SeizeViewHolder holder = seizeAdapter.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            throw new IllegalStateException("No view holder factory for view type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SeizeViewHolder holder, int position) {
        holder.parentAdapter = this;
        holder.seizePosition = new SeizePosition(position, position, position);
        seizeAdapter.c(holder, holder.seizePosition);
    }
}
