/*
 * Registers a supplier of the Android main-thread scheduler under key 6019 in the shared
 * RequestSource and reads it back. Call registerEventHandler before observeEvent.
 */
package com.galbelix.store.appstore.base.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.galbelix.store.provider.support.rx.scheduler.request.source.RequestSource;

public final class EventBusHelper {

    public static void registerEventHandler() {
        RequestSource.getInstance().register(6019, AndroidSchedulers::mainThread);
    }

    public static Scheduler observeEvent() {
        return RequestSource.getInstance().get(6019);
    }

}
