/*
 * Row of the detail feed that hosts the app header inside its own horizontal list. The outer feed
 * adapter supplies the feed item. U extracts that item's AppDetailHeadVM list, sizes the list from
 * the header fields, and hands the list to an inner adapter whose single view type is served by a
 * DetailHeadFactory. Install and download events are relayed through that factory to the header
 * holder.
 */
package com.galbelix.store.appstore.ui.detail.feed.head;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.galbelix.store.appstore.base.baseview.ASHorizontalRecyclerView;
import com.galbelix.store.appstore.ui.detail.adapter.head.vm.AppDetailHeadVM;
import com.galbelix.store.appstore.ui.detail.feed.DetailFeedAdapter;
import com.galbelix.store.appstore.ui.detail.view.AppDetailHeadView;
import com.galbelix.store.appstore.ui.detail.vm.AppDetailFeedVM;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemHead;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public class HorizontalListHolder extends SeizeViewHolder {
    private ASHorizontalRecyclerView recyclerView;
    private DetailFeedAdapter feedAdapter;
    private FocusFilterAdapter<AppDetailHeadVM> innerAdapter;
    private DetailHeadFactory factory;

    public HorizontalListHolder(ViewGroup parent, final DetailFeedAdapter feedAdapter, AppDetailHeadView.AppDetailHeadListener listener) {
        super(new ASHorizontalRecyclerView(parent.getContext()));
        this.feedAdapter = feedAdapter;
        this.recyclerView = (ASHorizontalRecyclerView) itemView;
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        // Initial height, used until U picks 740 or 820 from the bound data.
        recyclerView.setGonHeight(800);

        innerAdapter = new FocusFilterAdapter<>();

        // 内部列表只有头部信息这一种条目类型
        innerAdapter.setItemViewTypeGetter(o -> -214340);

        //register head holder
        factory = new DetailHeadFactory(parent.getContext(), innerAdapter, listener);
        // Registered under the same constant that the type getter returns for every item.
        innerAdapter.registerViewHolderFactory(-214340, factory);

        // The helper wraps innerAdapter and is what the RecyclerView displays; innerAdapter is
        // also attached to the same view directly.
        TransitionScrollHelper adapter = TransitionScrollHelper.create(innerAdapter);
        innerAdapter.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void U(SeizeViewHolder viewHolder, SeizePosition seizePosition) {
        AppDetailFeedVM detailFeedVM = feedAdapter.getItemOrNull(seizePosition.getSubSourcePosition());
        if (detailFeedVM == null) {
            return;
        }
        try {
            AppDetailHeadVM appDetailHeadVM = detailFeedVM.getItemVMList(AppDetailItemHead.class, AppDetailHeadVM::new).get(0);
            // Height rule: handle_type Web gives 740. Otherwise an empty website gives 740 and a
            // non-empty one gives 820.
            if (appDetailHeadVM.getModel().getHandle_type().equalsIgnoreCase("Web")) {
                recyclerView.setGonHeight(740);
            } else {
                if (TextUtils.isEmpty(appDetailHeadVM.getModel().getWebsite())) {
                    recyclerView.setGonHeight(740);
                } else {
                    recyclerView.setGonHeight(820);
                }
            }
        } catch (Exception e) {
            // An empty head list (get(0)) or a null field lands here. The height then keeps its
            // previous value and binding still continues.
            e.printStackTrace();
        }
        // The whole head list is bound, not only the first entry used for sizing.
        innerAdapter.setList(detailFeedVM.getItemVMList(AppDetailItemHead.class, AppDetailHeadVM::new));
        innerAdapter.notifyDataSetChanged();
    }

    /**
     * Events go to the factory, which passes them to the last header holder it built.
     */
    public void onCarpoEvent(CarpoEvent carpoEvent) {
        if (factory != null) {
            factory.onCarpoEvent(carpoEvent);
        }
    }

    public void onAppEntityChanged(PhrikeAppEntity phrikeAppEntity) {
        if (factory != null) {
            factory.onAppEntityChanged(phrikeAppEntity);
        }
    }

}
