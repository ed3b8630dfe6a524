/*
 * Hosts one horizontal row of ThreeImgItemPresenter entries. Its height depends on the row model.
 * onBindData grows the view to 325 plus the model's calculateHeight. It passes that extra height
 * and three display flags to the items through the inner PagedAdapter's page and status setters,
 * then loads the items. The constructor wires a single-view-type factory and a
 * TransitionScrollHelper as in the other rows. onRecycle clears the list.
 */
package com.galbelix.store.appstore.ui.home.nav.rows.threeimg;

import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.recycler.PagedAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.appstore.ui.recycler.TransitionViewHolder;
import com.galbelix.store.appstore.ui.focus.ItemRecyclerView;
import com.galbelix.store.appstore.ui.home.common.vm.HomeCommonRowVM;
import com.galbelix.store.appstore.ui.home.rows.HomeCommonRowAdapter;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonThreeImgItem;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

public class ThreeImgRowPresenter extends TransitionViewHolder {
    private HomeCommonRowAdapter rowAdapter;
    private PagedAdapter<HomeCommonThreeImgItem> itemAdapter;
    /**
     * The view is kept as a field because onBindData resizes it on every bind.
     */
    ItemRecyclerView recyclerView;

    public ThreeImgRowPresenter(ViewGroup parent, HomeCommonRowAdapter rowAdapter) {
        super(new ItemRecyclerView(parent.getContext()));
        this.rowAdapter = rowAdapter;
        recyclerView = (ItemRecyclerView) itemView;
        // 325 is the base height; onBindData replaces it with the base plus the model's extra
        // height.
        recyclerView.setGonHeight(325);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(4);
        itemAdapter = new PagedAdapter<>();
        // every item of this row uses the same view type
        itemAdapter.setItemViewTypeGetter(model -> -214340);
        // The factory key matches the type getter's constant, so every item is built by this
        // factory.
        itemAdapter.registerViewHolderFactory(-214340, new ViewHolderFactory(parent.getContext()) {
            @Override
            public SeizeViewHolder createViewHolder(ViewGroup parent) {
                return new ThreeImgItemPresenter(parent, itemAdapter);
            }
        });
        TransitionScrollHelper transitionScrollHelper = TransitionScrollHelper.create(itemAdapter);
        transitionScrollHelper.setTrackingEnabled(true);
        itemAdapter.attachToRecyclerView(recyclerView);
        // The adapter is attached first, then the wrapping helper is set as the view's adapter.
        recyclerView.setAdapter(transitionScrollHelper);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Clearing passes null and notifies, so a reused row drops its old images.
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
        // With calculateHeight of 60, the row becomes 385. The bottom margin of 40 is set again on
        // each bind.
        recyclerView.setGonHeight(325 + vm.getModel().calculateHeight());
        recyclerView.setGonMarginBottom(40);
        // page is used to hand the same extra height to each item, which adds it to its own base
        // of 325.
        itemAdapter.setPage(vm.getModel().calculateHeight());
        // The status setters carry display options: empty holds show_title, loading holds
        // show_score_installs and refreshing holds show_summary.
        itemAdapter.setEmpty(vm.getModel().isShow_title());
        itemAdapter.setLoading(vm.getModel().isShow_score_installs());
        itemAdapter.setRefreshing(vm.getModel().isShow_summary());
        // The row position is stored as totalCount and reported by items as model_position.
        itemAdapter.setTotalCount(vm.getModel().getPosition());
        itemAdapter.setList(vm.getItemList(HomeCommonThreeImgItem.class));
        itemAdapter.notifyDataSetChanged();
    }
}
