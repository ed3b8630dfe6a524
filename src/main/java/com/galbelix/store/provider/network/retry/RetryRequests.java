package com.galbelix.store.provider.network.retry;

import com.galbelix.store.provider.support.rx.scheduler.request.source.RequestSource;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The background schedulers that requests and local work subscribe on.
 */
public final class RetryRequests {

    private static final int SOURCE_REQUEST = 6017;

    private static final int SOURCE_LOCAL = 6018;

    public static void registerSources() {
        RequestSource.getInstance().register(SOURCE_REQUEST, Schedulers::io);
        RequestSource.getInstance().register(SOURCE_LOCAL, Schedulers::io);
    }

    /**
     * Requests to the server subscribe on this one.
     */
    public static Scheduler getAlternateSource() {
        return RequestSource.getInstance().get(SOURCE_REQUEST);
    }

    /**
     * Local work (database, packages, events) subscribes on this one.
     */
    public static Scheduler getNetworkErrorSource() {
        return RequestSource.getInstance().get(SOURCE_LOCAL);
    }
}
