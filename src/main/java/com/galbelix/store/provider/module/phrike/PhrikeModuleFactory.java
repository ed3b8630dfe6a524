/*
 * Adapts PhrikeModule to Dagger's Factory. Every get returns the same PhrikeManager singleton, and
 * a null result would raise NullPointerException, so wrapping the factory in DoubleCheck adds no
 * further instance.
 */
package com.galbelix.store.provider.module.phrike;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PhrikeModuleFactory implements Factory<PhrikeManager> {

    private final PhrikeModule module;

    public PhrikeModuleFactory(PhrikeModule module) {
        this.module = module;
    }

    public static Factory<PhrikeManager> create(PhrikeModule module) {
        return new PhrikeModuleFactory(module);
    }

    @Override
    public PhrikeManager get() {
        return Preconditions.checkNotNull(module.providePhrikeManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
