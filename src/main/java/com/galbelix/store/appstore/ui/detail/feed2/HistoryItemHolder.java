/*
 * Binds one history entry into a HistoryItemView and opens the entry's jump link on click. Data is
 * read by position from the shared inner adapter that HistoryFeedHolder passes in, both when U
 * binds and when a click arrives.
 */
package com.galbelix.store.appstore.ui.detail.feed2;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.xfunc.utils.XFuncUtils;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.detail.adapter.recommend.vm.AppDetailItemHistoryVM;
import com.galbelix.store.appstore.ui.detail.view.HistoryItemView;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.util.LinkRouter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class HistoryItemHolder extends SeizeViewHolder implements FocusableItemView.ItemClickListener {

    private FocusFilterAdapter<AppDetailItemHistoryVM> historyList;

    public HistoryItemHolder(ViewGroup parent, FocusFilterAdapter<AppDetailItemHistoryVM> historyList) {
        super(new HistoryItemView(parent.getContext()));
        this.historyList = historyList;
        ((HistoryItemView) itemView).setOnBaseItemViewClickListener(this);
    }

    @Override
    public void U(SeizeViewHolder parent, SeizePosition seizePosition) {
        AppDetailItemHistoryVM data = historyList.getItemOrNull(seizePosition.getSubSourcePosition());
        // A missing item returns early and leaves the view showing its previous data.
        if (data == null) {
            return;
        }
        ((HistoryItemView) itemView).setData(data.getModel());
    }

    @Override
    public void onItemClick(View v) {
        // Clicks are ignored when the holder has no current position. Otherwise the item is looked
        // up again at click time instead of being cached at bind.
        XFuncUtils.ifNotNull(getSeizePosition(), this::onJumpClick);
    }

    private void onJumpClick(SeizePosition seizePosition) {
        AppDetailItemHistoryVM data = historyList.getItemOrNull(seizePosition.getSubSourcePosition());
        // Routing needs both an item and a jump config, so entries without a config do nothing on
        // click.
        if (data != null && data.getModel().getJumpConfig() != null) {
            LinkRouter.route(itemView.getContext(), data.getModel().getJumpConfig().getLink());
        }
    }
}
