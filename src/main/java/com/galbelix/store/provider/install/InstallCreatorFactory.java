/*
 * Dagger factory supplying CarpoCreator from InstallCreatorModule. get calls the module on each
 * request and rejects a null with Preconditions.checkNotNull, so every injection receives the same
 * singleton.
 */
package com.galbelix.store.provider.install;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InstallCreatorFactory implements Factory<CarpoCreator> {
    private final InstallCreatorModule module;

    public InstallCreatorFactory(InstallCreatorModule module) {
        this.module = module;
    }

    public static Factory<CarpoCreator> create(InstallCreatorModule module) {
        return new InstallCreatorFactory(module);
    }

    @Override
    public CarpoCreator get() {
        CarpoCreator instance = module.provideCreator();

        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }
}
