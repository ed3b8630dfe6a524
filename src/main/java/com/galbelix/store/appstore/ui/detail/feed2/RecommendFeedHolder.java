/*
 * Shows one feed entry of recommended apps as a horizontal nested list with a fixed height of 245.
 * U finds the feed entry in the outer DetailFeedAdapter and derives a module position from where
 * that entry sits. It then wraps each recommend model in a view model that carries the app id and
 * that position for reporting. The app name and package name from the constructor pass through to
 * every RecommendItemHolder, and each holder reads its data from the same inner adapter.
 */
package com.galbelix.store.appstore.ui.detail.feed2;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.ui.detail.adapter.recommend.vm.AppDetailItemRecommendVM;
import com.galbelix.store.appstore.ui.detail.feed.DetailFeedAdapter;
import com.galbelix.store.appstore.ui.detail.vm.AppDetailFeedVM;
import com.galbelix.store.appstore.ui.focus.ItemRecyclerView;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemRecommend;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemType;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import java.util.List;

public class RecommendFeedHolder extends SeizeViewHolder {

    private DetailFeedAdapter feedSource;
    private FocusFilterAdapter<AppDetailItemRecommendVM> itemAdapter;

    public RecommendFeedHolder(String appName, String packageName, ViewGroup parent, DetailFeedAdapter feedSource) {
        super(new ItemRecyclerView(parent.getContext()));
        this.feedSource = feedSource;
        ItemRecyclerView headView = (ItemRecyclerView) itemView;
        headView.setGonHeight(245);
        headView.setGonMarginBottom(40);

        itemAdapter = new FocusFilterAdapter<>();
        // every recommendation uses the same item view type
        itemAdapter.setItemViewTypeGetter(t -> -214340);
        // This constant must match the one returned by the type getter above so that every item
        // resolves to this factory.
        itemAdapter.registerViewHolderFactory(-214340, new ViewHolderFactory(parent.getContext()) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new RecommendItemHolder(appName, packageName, parent, itemAdapter);
            }
        });
        TransitionScrollHelper adapter = TransitionScrollHelper.create(itemAdapter);
        itemAdapter.attachToRecyclerView(headView);
        headView.setAdapter(adapter);
    }

    @Override
    public void U(SeizeViewHolder parent, SeizePosition seizePosition) {
        AppDetailFeedVM badgeTitleVM = feedSource.getItemOrNull(seizePosition.getSubSourcePosition());
        // the module position does not count the head items before this one
        int index = 0;
        // For example, with this entry at position 3 after two HEAD entries and one non-head
        // entry, the loop sets index to 2 and model_position becomes 3 - 2 = 1.
        for (int i = 0; i < seizePosition.getSubSourcePosition(); i++) {
            if (feedSource.getItemOrNull(i).getViewType() == AppDetailItemType.HEAD.getCode()) {
                index++;
            }
        }
        // The lambda below captures model_position and stores it as a string in every view model
        // of this row.
        int model_position = seizePosition.getSubSourcePosition() - index;
        // When no entry exists at this position, the list is not updated, although the count above
        // has already run.
        if (badgeTitleVM == null) {
            return;
        }
        List<AppDetailItemRecommendVM> list = badgeTitleVM.getItemVMList(AppDetailItemRecommend.class, model -> new AppDetailItemRecommendVM((AppDetailItemRecommend) model, badgeTitleVM.getAppId(), String.valueOf(model_position)));
        // Replacing the list and then notifying refreshes the whole inner row.
        itemAdapter.setList(list);
        itemAdapter.notifyDataSetChanged();
    }


}
