/*
 * Shows one feed entry of history items as a horizontal nested list. The constructor builds an
 * ItemRecyclerView with its own FocusFilterAdapter. U pulls the matching AppDetailFeedVM from the
 * outer DetailFeedAdapter, wraps its history models in view models and hands them to that inner
 * adapter. Each inner row is a HistoryItemHolder that is given the same inner adapter and reads
 * its data back from it by position. The row's height grows with the first history item's measured
 * height.
 */
package com.galbelix.store.appstore.ui.detail.feed2;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.ui.detail.adapter.recommend.vm.AppDetailItemHistoryVM;
import com.galbelix.store.appstore.ui.detail.feed.DetailFeedAdapter;
import com.galbelix.store.appstore.ui.detail.vm.AppDetailFeedVM;
import com.galbelix.store.appstore.ui.focus.ItemRecyclerView;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemHistory;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import java.util.List;

public class HistoryFeedHolder extends SeizeViewHolder {

    private DetailFeedAdapter feedSource;
    private ItemRecyclerView headView;
    private FocusFilterAdapter<AppDetailItemHistoryVM> itemAdapter;

    public HistoryFeedHolder(ViewGroup parent, DetailFeedAdapter feedSource) {
        super(new ItemRecyclerView(parent.getContext()));
        this.feedSource = feedSource;
        headView = (ItemRecyclerView) itemView;
        // Base height of 210. U replaces it with 210 plus the first item's calculateHeight; for
        // example, 210 + 90 gives 300.
        headView.setGonHeight(210);
        headView.setGonMarginBottom(ResourceUtils.scaleWidth(40));

        itemAdapter = new FocusFilterAdapter<>();
        // every history entry uses the same item view type
        itemAdapter.setItemViewTypeGetter(t -> -214340);
        // This constant must match the one returned by the type getter above, or the adapter finds
        // no factory for the type it reports.
        itemAdapter.registerViewHolderFactory(-214340, new ViewHolderFactory(parent.getContext()) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new HistoryItemHolder(parent, itemAdapter);
            }
        });
        // The helper wraps itemAdapter and becomes the view's adapter, while itemAdapter keeps the
        // list that U replaces.
        TransitionScrollHelper adapter = TransitionScrollHelper.create(itemAdapter);
        itemAdapter.attachToRecyclerView(headView);
        headView.setAdapter(adapter);
    }

    @Override
    public void U(SeizeViewHolder parent, SeizePosition seizePosition) {
        AppDetailFeedVM badgeTitleVM = feedSource.getItemOrNull(seizePosition.getSubSourcePosition());
        // When no feed entry exists at this position, U returns without touching the inner list,
        // so the previous rows stay shown.
        if (badgeTitleVM == null) {
            return;
        }
        // Each history model is wrapped together with the feed entry's app id.
        List<AppDetailItemHistoryVM> list = badgeTitleVM.getItemVMList(AppDetailItemHistory.class, model -> new AppDetailItemHistoryVM((AppDetailItemHistory) model, badgeTitleVM.getAppId()));
        try {

            // An empty list makes get(0) throw, and the catch then leaves whatever height was last
            // set.
            headView.setGonHeight(210 + list.get(0).getModel().calculateHeight());

        } catch (Exception e) {
            // no first entry to measure: keep the default height
        }
        itemAdapter.setList(list);
        itemAdapter.notifyDataSetChanged();
    }

}
