/*
 * Adapts DatabaseModule to Dagger's Factory: get calls provideDatabase each time and turns a null
 * result into a NullPointerException. A caller that wants one shared instance wraps it, as
 * DaggerAppComponent does with DoubleCheck.
 */
package com.galbelix.store.provider.module.database;

import com.galbelix.store.provider.request.RequestFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModuleFactory implements Factory<RequestFactory> {

    private final DatabaseModule module;

    public DatabaseModuleFactory(DatabaseModule module) {
        this.module = module;
    }

    public static Factory<RequestFactory> create(DatabaseModule module) {
        return new DatabaseModuleFactory(module);
    }

    @Override
    public RequestFactory get() {
        return Preconditions.checkNotNull(module.provideDatabase(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
