/*
 * Binds title rows of the detail feed. The holder's view is a new ItemTitleView. U looks up the
 * feed view model at the sub-source position, takes the first AppDetailItemTitle from it and shows
 * that item's title.
 */
package com.galbelix.store.appstore.ui.detail.title;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.detail.feed.DetailFeedAdapter;
import com.galbelix.store.appstore.ui.detail.vm.AppDetailFeedVM;
import com.galbelix.store.appstore.ui.focus.ItemTitleView;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemTitle;
import com.galbelix.store.provider.collection.CollectionUtils;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class TitleViewHolder extends SeizeViewHolder {
    private DetailFeedAdapter adapter;

    public TitleViewHolder(ViewGroup parent, DetailFeedAdapter adapter) {
        super(new ItemTitleView(parent.getContext()));
        this.adapter = adapter;
    }

    @Override
    public void U(SeizeViewHolder cViewHolder, SeizePosition seizePosition) {
        AppDetailFeedVM viewModel = adapter.getItemOrNull(seizePosition.getSubSourcePosition());
        // No view model at that position means there is nothing to bind.
        if (viewModel == null) {
            return;
        }
        final AppDetailItemTitle detailItemTitle = CollectionUtils.get(viewModel.getItemList(AppDetailItemTitle.class), 0);
        // When no title item comes back, the text is left unchanged.
        if (detailItemTitle != null) {
            ((ItemTitleView) itemView).setText(detailItemTitle.getTitle());
        }
    }
}
