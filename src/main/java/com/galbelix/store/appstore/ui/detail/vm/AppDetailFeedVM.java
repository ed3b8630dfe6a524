/*
 * Wraps an AppDetailFeed together with an app id, and exposes the feed's items either as a typed
 * list or as a list mapped through a caller's function. Each list is built lazily on its first
 * call and then cached. getViewType asks the model for its type.
 */
package com.galbelix.store.appstore.ui.detail.vm;

import com.dalsaria.xfunc.func.Func1;
import com.galbelix.store.provider.bll.vm.VM;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailFeed;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailFeedItem;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailItemType;

import java.util.ArrayList;
import java.util.List;

public class AppDetailFeedVM extends VM<AppDetailFeed> {

    private String appId;

    public AppDetailFeedVM(AppDetailFeed appDetailFeed, String appId) {
        super(appDetailFeed);
        this.appId = appId;
    }

    public String getAppId(){
        return appId;
    }

    private List itemList;

    /**
     * Items that fail clazz.cast are skipped, because the exception is swallowed, while null items
     * pass the cast and are added as null. The list is built only once, so later calls return it
     * whatever class is passed.
     */
    public <T> List<T> getItemList(final Class<T> clazz) {
        if (itemList == null) {
            List<AppDetailFeedItem> items = getModel().getItems();
            itemList = new ArrayList<>();
            if (items != null) {
                for (AppDetailFeedItem feedItem : items) {
                    try {
                        itemList.add(clazz.cast(feedItem));
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return itemList;
    }

    private List itemVMList;

    /**
     * Uses the same one-time caching as getItemList, and an item is also dropped when action.call
     * throws.
     */
    public <T, V> List<V> getItemVMList(final Class<T> clazz, Func1<T, V> action) {
        if (itemVMList == null) {
            List<AppDetailFeedItem> list = getModel().getItems();
            itemVMList = new ArrayList<>();
            if (list != null) {
                for (AppDetailFeedItem feedItem : list) {
                    try {
                        itemVMList.add(action.call(clazz.cast(feedItem)));
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return itemVMList;
    }

    @Override
    public int getViewType() {
        return getModel().getType(AppDetailItemType.UNKNOWN.getCode());
    }
}
