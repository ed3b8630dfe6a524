// Stand-in for SeizeRecyclerView (not served): view holder of a seize adapter, on androidx RecyclerView.
package com.wangjie.seizerecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SeizeViewHolder extends RecyclerView.ViewHolder {
    SeizePosition seizePosition;
    a_2 parentAdapter;

    public SeizeViewHolder(View itemView) {
        super(itemView);
    }

    public SeizePosition getSeizePosition() {
        return seizePosition;
    }

    public a_2 getParentAdapter() {
        return parentAdapter;
    }

    public void U(SeizeViewHolder holder, SeizePosition seizePosition) {
    }
}
