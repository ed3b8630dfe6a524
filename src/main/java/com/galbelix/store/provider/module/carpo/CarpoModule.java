/*
 * Provides a fresh CacheMarker on each call, with no shared state.
 */
package com.galbelix.store.provider.module.carpo;

import com.galbelix.store.provider.core.data.cache.CacheMarker;

public class CarpoModule {

    public CacheMarker provideInstaller() {
        return new CacheMarker();
    }

}
