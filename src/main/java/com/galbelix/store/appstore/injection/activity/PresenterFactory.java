/*
 * Dagger factory that supplies the MvpView held by a WeakViewModule on each get call.
 */
package com.galbelix.store.appstore.injection.activity;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenterFactory implements Factory<MvpView> {
    private final WeakViewModule module;

    public PresenterFactory(WeakViewModule module) {
        this.module = module;
    }

    public static Factory<MvpView> create(WeakViewModule module) {
        return new PresenterFactory(module);
    }

    @Override
    public MvpView get() {
        // The view is read from the module on every call, not cached. A null view makes
        // checkNotNull throw a NullPointerException.
        return (MvpView) Preconditions.checkNotNull(this.module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
