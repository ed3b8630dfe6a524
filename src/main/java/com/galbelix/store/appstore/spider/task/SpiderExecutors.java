/*
 * Holds a cached thread pool and a single-thread pool behind a lazily created shared instance. The
 * single-thread executor runs its tasks one at a time, in the order they were submitted.
 */
package com.galbelix.store.appstore.spider.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Deprecated
public class SpiderExecutors {
    public static class InstanceHolder {
        private static SpiderExecutors INSTANCE = new SpiderExecutors();
    }

    public static SpiderExecutors getInstance() {
        return SpiderExecutors.InstanceHolder.INSTANCE;
    }

    private ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    private ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    public ExecutorService getSingleExecutor() {
        return singleExecutor;
    }

    public ExecutorService getCachedExecutor() {
        return cachedExecutor;
    }

    /**
     * The constructor is public, so any further instance gets its own two pools, separate from the
     * shared one.
     */
    public SpiderExecutors() {
    }
}
