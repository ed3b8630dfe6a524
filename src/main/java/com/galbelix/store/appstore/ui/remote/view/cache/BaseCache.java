/*
 * Key-value store shared by the cache subclasses, keyed by file name, with a side table counting
 * how often present keys are read.
 */
package com.galbelix.store.appstore.ui.remote.view.cache;

import java.util.HashMap;

/**
 * Unbounded map from file name to value; entries are never removed. putIfAbsent, get and
 * recordHit all lock the map.
 */
public abstract class BaseCache<T> {

    /**
     * Raw map whose monitor also guards hitCounts, so both tables change under the same lock.
     */
    private final HashMap cacheMap = new HashMap();
    private HashMap<String, Integer> hitCounts = new HashMap<String, Integer>();

    protected BaseCache() {

    }

    /**
     * Increments the count for fileName, starting at 1. get calls this while already holding the
     * lock, which Java monitors allow to be re-entered.
     */
    public void recordHit(String fileName) {
        synchronized (cacheMap) {
            if (hitCounts.containsKey(fileName)) {
                int hitCount = hitCounts.get(fileName);
                hitCounts.put(fileName, hitCount + 1);
            } else {
                hitCounts.put(fileName, 1);
            }
        }
    }

    public T get(String fileName) {

        synchronized (cacheMap) {
            if (cacheMap.containsKey(fileName)) {
                // Names containing "image" are returned but not counted.
                if (!fileName.contains("image")) {
                    recordHit(fileName);
                }
            }

            return (T) cacheMap.get(fileName);
        }

    }

    /**
     * Returns false and keeps the existing value when the name is already present, so the first
     * stored bitmap wins.
     */
    public boolean putIfAbsent(String fileName, T icon) {
        synchronized (cacheMap) {
            if (cacheMap.containsKey(fileName)) {
                return false;
            }

            cacheMap.put(fileName, icon);
            return true;
        }
    }

}
