/*
 * Dagger factory supplying CacheMarker through CarpoModule.provideInstaller. get asks the module
 * again on every call, so each injection gets a new instance, and a null result fails the non-null
 * check.
 */
package com.galbelix.store.provider.module.carpo;

import com.galbelix.store.provider.core.data.cache.CacheMarker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CarpoModuleFactory implements Factory<CacheMarker> {
    private final CarpoModule module;

    public CarpoModuleFactory(CarpoModule module) {
        this.module = module;
    }

    public static Factory<CacheMarker> create(CarpoModule module) {
        return new CarpoModuleFactory(module);
    }

    @Override
    public CacheMarker get() {
        CacheMarker instance = module.provideInstaller();

        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }
}
