package com.galbelix.store.provider.support.rx.scheduler.request.source;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Scheduler;

/**
 * Schedulers registered under a key, so that the data layer and the UI share them.
 */
public final class RequestSource {

    private static final RequestSource INSTANCE = new RequestSource();

    private final Map<Integer, Callable<Scheduler>> sources = new ConcurrentHashMap<>();

    public static RequestSource getInstance() {
        return INSTANCE;
    }

    public void register(int key, Callable<Scheduler> source) {
        sources.put(key, source);
    }

    /**
     * The scheduler registered under key, or null when none is.
     */
    public Scheduler get(int key) {
        Callable<Scheduler> source = sources.get(key);
        try {
            return source == null ? null : source.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
