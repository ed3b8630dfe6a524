/*
 * Builds DetailHeadHolder rows for the inner head list and relays install and download events to
 * the last holder it created. c() runs the base behaviour and then unregisters from the event bus
 * any subscription held in the two subscription fields.
 */
package com.galbelix.store.appstore.ui.detail.feed.head;

import android.content.Context;
import android.view.ViewGroup;

import com.galbelix.store.appstore.ui.detail.adapter.head.vm.AppDetailHeadVM;
import com.galbelix.store.appstore.ui.detail.view.AppDetailHeadView;
import com.galbelix.store.appstore.ui.recycler.FocusFilterAdapter;
import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.bll.application.configuration.phrike.PhrikeAppDownloadEvent;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.rx.bus.SubscriptionManager;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.factory.ViewHolderFactory;

/**
 * 详情页顶部信息的 ViewHolder 工厂
 */

public class DetailHeadFactory extends ViewHolderFactory {

    private FocusFilterAdapter<AppDetailHeadVM> vmAdapter;
    private AppDetailHeadView.AppDetailHeadListener listener;
    /**
     * Only the latest created holder receives relayed events; earlier holders stop getting them
     * once replaced.
     */
    private DetailHeadHolder holder;

    private SubscriptionManager<PhrikeAppDownloadEvent> downloadSubscription;
    private SubscriptionManager<CarpoEvent> carpoSubscription;

    public DetailHeadFactory(Context context, FocusFilterAdapter<AppDetailHeadVM> vmAdapter, AppDetailHeadView.AppDetailHeadListener listener) {
        super(context);
        this.listener = listener;
        this.vmAdapter = vmAdapter;
    }

    @Override
    public SeizeViewHolder createViewHolder(ViewGroup parent) {
        // The holder shares vmAdapter and reads its item from it by position.
        return holder = new DetailHeadHolder(parent, vmAdapter, listener);
    }

    @Override
    public void c() {
        super.c();
        unsubscribeAll();
    }

    /**
     * Null subscriptions are skipped, so nothing is sent to the bus for one that was never set.
     */
    void unsubscribeAll() {
        if (downloadSubscription != null) {
            EventBus.getInstance().unregister(PhrikeAppDownloadEvent.class, downloadSubscription);
        }
        if (carpoSubscription != null) {
            EventBus.getInstance().unregister(CarpoEvent.class, carpoSubscription);
        }
    }

    /**
     * Until the first holder exists, this method and onAppEntityChanged do nothing.
     */
    public void onCarpoEvent(CarpoEvent carpoEvent) {
        if (holder != null) {
            holder.onCarpoEvent(carpoEvent);
        }
    }

    public void onAppEntityChanged(PhrikeAppEntity phrikeAppEntity) {
        if (holder != null) {
            holder.onAppEntityChanged(phrikeAppEntity);
        }
    }

}
