// Stand-in for SeizeRecyclerView (not served): seize adapter over a list whose items get view types and holder factories.
package com.wangjie.seizerecyclerview.f;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.e_2;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

public class c_2<T> extends e_2 {
    private List<T> list = new ArrayList<>();
    private ToIntFunction<T> itemViewTypeGetter;
    private final SparseArray<ViewHolderFactory> factories = new SparseArray<>();

    public void setItemViewTypeGetter(ToIntFunction<T> itemViewTypeGetter) {
        this.itemViewTypeGetter = itemViewTypeGetter;
    }

    public void registerViewHolderFactory(int viewType, ViewHolderFactory factory) {
        factories.put(viewType, factory);
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public int E(T item) {
        return itemViewTypeGetter == null ? 0 : itemViewTypeGetter.applyAsInt(item);
    }

    public boolean e(int viewType) {
        return factories.get(viewType) != null;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int subPosition) {
        return E(getItem(subPosition));
    }

    @Override
    public SeizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderFactory factory = factories.get(viewType);
        return factory == null ? null : factory.createViewHolder(parent);
    }

    @Override
    public void c(SeizeViewHolder holder, SeizePosition seizePosition) {
        holder.U(holder, seizePosition);
    }

    @Override
    protected void onParentViewDetachedFromWindow() {
        for (int i = 0; i < factories.size(); i++) {
            factories.valueAt(i).c();
        }
    }

    public void notifyDataSetChanged() {
        RecyclerView.Adapter<?> adapter = getTargetAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyItemChanged(int position) {
        RecyclerView.Adapter<?> adapter = getTargetAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    public void t(int position) {
        RecyclerView.Adapter<?> adapter = getTargetAdapter();
        if (adapter != null) {
            adapter.notifyItemInserted(position);
        }
    }

    public void v(int position) {
        RecyclerView.Adapter<?> adapter = getTargetAdapter();
        if (adapter != null) {
            adapter.notifyItemRemoved(position);
        }
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        RecyclerView.Adapter<?> adapter = getTargetAdapter();
        if (adapter != null) {
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }
    }
}
