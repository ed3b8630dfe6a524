/*
 * Hosts one horizontal row of FiveIconItemPresenter entries inside the home list. The constructor
 * builds an inner PagedAdapter with a single view type, wraps it in a TransitionScrollHelper and
 * sets that helper as the RecyclerView's adapter. onBindData fills the inner adapter from the
 * row's view model and stores the row position as totalCount, which each item reports as
 * model_position. onRecycle empties the list so a reused row holder starts blank.
 */
package com.galbelix.store.appstore.ui.home.nav.rows.fiveicon;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.PagedAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.ui.focus.ItemRecyclerView;
import com.galbelix.store.appstore.ui.home.common.vm.HomeCommonRowVM;
import com.galbelix.store.appstore.ui.home.rows.HomeCommonRowAdapter;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonFiveIconNameItem;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

import java.util.ArrayList;

public class FiveIconRowPresenter extends TransitionViewHolder {
    private HomeCommonRowAdapter rowAdapter;
    private PagedAdapter<HomeCommonFiveIconNameItem> itemAdapter;

    public FiveIconRowPresenter(ViewGroup parent, HomeCommonRowAdapter rowAdapter) {
        super(new ItemRecyclerView(parent.getContext()));
        this.rowAdapter = rowAdapter;
        ItemRecyclerView itemRecyclerView = (ItemRecyclerView) itemView;
        // Height 150 and bottom margin 40 are fixed once here and are not changed on bind.
        itemRecyclerView.setGonHeight(150);
        itemRecyclerView.setGonMarginBottom(40);
        itemRecyclerView.setHasFixedSize(true);
        itemRecyclerView.setItemViewCacheSize(6);
        itemAdapter = new PagedAdapter<>();
        // every item of this row uses the same view type
        itemAdapter.setItemViewTypeGetter(model -> -214340);
        // The factory is registered under the same constant the type getter returns, so every item
        // resolves to this factory.
        itemAdapter.registerViewHolderFactory(-214340, new ViewHolderFactory(parent.getContext()) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                // Each item holder gets this same itemAdapter and reads its item from it by
                // position.
                return new FiveIconItemPresenter(parent, itemAdapter);
            }
        });
        TransitionScrollHelper transitionScrollHelper = TransitionScrollHelper.create(itemAdapter);
        transitionScrollHelper.setTrackingEnabled(true);
        // The inner adapter is attached to the view first, then the wrapping helper becomes the
        // view's adapter.
        itemAdapter.attachToRecyclerView(itemRecyclerView);
        itemRecyclerView.setAdapter(transitionScrollHelper);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // The list is replaced with an empty one and the adapter is notified, so stale icons are
        // not shown when the holder is reused.
        itemAdapter.setList(new ArrayList<>());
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
        // The items are filtered from the row view model by class, so only
        // HomeCommonFiveIconNameItem entries are shown.
        itemAdapter.setList(vm.getItemList(HomeCommonFiveIconNameItem.class));
        itemAdapter.setTotalCount(vm.getModel().getPosition());
        itemAdapter.notifyDataSetChanged();
    }
}
