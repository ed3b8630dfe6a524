/*
 * Recycler view holder for one category tab. Binding sets the tab's title from the adapter and
 * resets it to unselected. A click reports the tab's sub-source position through
 * OnTabClickListener, and the owner marks the chosen tab with setTabSelected. Because every bind
 * clears the selected look, a rebound tab has to be selected again by its owner.
 */
package com.galbelix.store.appstore.brower.suggest.item;

import android.view.View;
import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class SuggestTabHolder extends TransitionViewHolder implements FocusableItemView.ItemClickListener {

    private SuggestTabView tabView;
    private FocusFilterAdapter<String> dataSource;
    private String currentTitle;
    /**
     * May be null, in which case clicks are ignored.
     */
    private OnTabClickListener tabClickListener;

    public SuggestTabHolder(ViewGroup parent, FocusFilterAdapter<String> dataSource, OnTabClickListener tabClickListener) {
        super(new SuggestTabView(parent.getContext()));
        this.dataSource = dataSource;
        tabView = (SuggestTabView) itemView;
        tabView.setOnBaseItemViewClickListener(this);
        this.tabClickListener = tabClickListener;
    }

    @Override
    public void onBindData(SeizeViewHolder seizeRecyclerView, SeizePosition seizePosition) {
        currentTitle = dataSource.getItemOrNull(seizePosition.getSubSourcePosition());
        tabView.setData(currentTitle);
        // Every bind starts the tab unselected.
        tabView.setItemSelect(false);
    }


    @Override
    public void onStartTransition(SeizeViewHolder seizeRecyclerView, SeizePosition seizePosition) {

    }

    @Override
    public void onItemClick(View v) {
        // The position is read when the click happens, not kept from the bind.
        if (tabClickListener != null)
            tabClickListener.onTabClick(getSeizePosition().getSubSourcePosition());
    }

    public String getCateName() {
        return currentTitle;
    }

    public void setTabSelected(boolean selected) {
        tabView.setItemSelect(selected);
    }

    /**
     * Receives the sub-source index of the clicked tab.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
