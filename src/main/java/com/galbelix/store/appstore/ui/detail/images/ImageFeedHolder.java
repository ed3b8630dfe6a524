/*
 * Shows one feed entry of app screenshots as a horizontal nested list with a fixed height of 230.
 * U takes the AppDetailItemImage models straight from the matching AppDetailFeedVM, without
 * wrapping them, and places them in the inner adapter. Each ImageItemHolder reads its image from
 * that same adapter and receives the app name and package for reporting.
 */
package com.galbelix.store.appstore.ui.detail.images;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.ui.detail.feed.DetailFeedAdapter;
import com.galbelix.store.appstore.ui.detail.vm.AppDetailFeedVM;
import com.galbelix.store.appstore.ui.focus.ItemRecyclerView;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemImage;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

/**
 * 应用详情展示项
 */
public class ImageFeedHolder extends SeizeViewHolder {

    private DetailFeedAdapter feedSource;
    private FocusFilterAdapter<AppDetailItemImage> itemAdapter;

    public ImageFeedHolder(String appName, String packageName, ViewGroup parent, DetailFeedAdapter feedSource) {
        super(new ItemRecyclerView(parent.getContext()));
        this.feedSource = feedSource;
        ItemRecyclerView headView = (ItemRecyclerView) itemView;
        headView.setGonHeight(230);
        headView.setGonMarginBottom(40);

        itemAdapter = new FocusFilterAdapter<>();
        // every image uses the same item view type
        itemAdapter.setItemViewTypeGetter(t -> -214340);
        // This constant must match the one returned by the type getter above so that every image
        // resolves to this factory.
        itemAdapter.registerViewHolderFactory(-214340, new ViewHolderFactory(parent.getContext()) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new ImageItemHolder(appName, packageName, parent, itemAdapter);
            }
        });
        TransitionScrollHelper adapter = TransitionScrollHelper.create(itemAdapter);
        itemAdapter.attachToRecyclerView(headView);
        headView.setAdapter(adapter);
    }

    @Override
    public void U(SeizeViewHolder parent, SeizePosition seizePosition) {
        AppDetailFeedVM badgeTitleVM = feedSource.getItemOrNull(seizePosition.getSubSourcePosition());
        // When no entry exists at this position, the previous images stay in place.
        if (badgeTitleVM == null) {
            return;
        }
        // Unlike the history and recommend rows, the raw models go into the adapter, so
        // ImageItemHolder works with AppDetailItemImage directly.
        itemAdapter.setList(badgeTitleVM.getItemList(AppDetailItemImage.class));
        itemAdapter.notifyDataSetChanged();
    }

}
