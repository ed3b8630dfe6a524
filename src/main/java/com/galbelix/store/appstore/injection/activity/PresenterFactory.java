package com.galbelix.store.appstore.injection.activity;

import com.dalsaria.mvparchitecture.b.a_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterFactory implements Factory<a_2> {
    private final WeakViewModule module;

    public PresenterFactory(WeakViewModule module) {
        this.module = module;
    }

    public static Factory<a_2> create(WeakViewModule module) {
        return new PresenterFactory(module);
    }

    @Override
    public a_2 get() {
        // Fails with this message when the module's view is null, so get never returns null.
        return (a_2) Preconditions.checkNotNull(this.module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
