// Stand-in for SeizeRecyclerView (not served): makes the view holders of one view type.
package com.wangjie.seizerecyclerview.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.wangjie.seizerecyclerview.SeizeViewHolder;

public abstract class ViewHolderFactory {
    protected final Context a;

    public ViewHolderFactory(Context context) {
        this.a = context;
    }

    public abstract SeizeViewHolder createViewHolder(ViewGroup parent);

    /** Called when the RecyclerView that shows this factory's holders is detached from its window. */
    public void c() {
    }
}
