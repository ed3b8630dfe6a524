/*
 * Hosts one horizontal row of AppRankItemPresenter cards. The constructor creates an inner
 * PagedAdapter with a single view type and a factory that hands each card the same adapter. It
 * then sets a TransitionScrollHelper wrapping that adapter on the RecyclerView. onBindData sets
 * the row position as totalCount and loads the card list from the row view model. onRecycle clears
 * the list.
 */
package com.galbelix.store.appstore.ui.home.nav.rows.rank;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.PagedAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.ui.focus.ItemRecyclerView;
import com.galbelix.store.appstore.ui.home.common.vm.HomeCommonRowVM;
import com.galbelix.store.appstore.ui.home.rows.HomeCommonRowAdapter;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonAppRankItem;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

public class AppRankRowPresenter extends TransitionViewHolder {
    private HomeCommonRowAdapter rowAdapter;
    private PagedAdapter<HomeCommonAppRankItem> itemAdapter;

    public AppRankRowPresenter(ViewGroup parent, HomeCommonRowAdapter rowAdapter) {
        super(new ItemRecyclerView(parent.getContext()));
        this.rowAdapter = rowAdapter;
        ItemRecyclerView itemRecyclerView = (ItemRecyclerView) itemView;
        // Height 570 and a cache of 4 views are fixed here. Unlike the other rows, no bottom
        // margin is set.
        itemRecyclerView.setGonHeight(570);
        itemRecyclerView.setHasFixedSize(true);
        itemRecyclerView.setItemViewCacheSize(4);
        itemAdapter = new PagedAdapter<>();
        // every item of this row uses the same view type
        itemAdapter.setItemViewTypeGetter(model -> -214340);
        // The factory's key matches the constant from the type getter, so every card is built by
        // this factory.
        itemAdapter.registerViewHolderFactory(-214340, new ViewHolderFactory(parent.getContext()) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new AppRankItemPresenter(parent, itemAdapter);
            }
        });
        TransitionScrollHelper transitionScrollHelper = TransitionScrollHelper.create(itemAdapter);
        transitionScrollHelper.setTrackingEnabled(true);
        itemAdapter.attachToRecyclerView(itemRecyclerView);
        // The adapter is attached first, then the wrapping helper is set as the view's adapter.
        itemRecyclerView.setAdapter(transitionScrollHelper);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Clearing passes null rather than an empty list, followed by a notify so reused holders
        // drop old cards.
        itemAdapter.setList(null);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartTransition(SeizeViewHolder holder, SeizePosition seizePosition) {

    }

    @Override
    public void onBindData(SeizeViewHolder holder, SeizePosition seizePosition) {
        HomeCommonRowVM vm = rowAdapter.getItemOrNull(seizePosition.getSubSourcePosition());
        if (vm == null) {
            return;
        }
        // totalCount is set before the list, and both are set before the single notify.
        itemAdapter.setTotalCount(vm.getModel().getPosition());
        itemAdapter.setList(vm.getItemList(HomeCommonAppRankItem.class));
        itemAdapter.notifyDataSetChanged();
    }
}
