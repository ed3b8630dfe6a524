/*
 * Exposes ProviderModule.provideListApi as a Factory of SpecificView. get delegates on every call,
 * giving a new SpecificPresenter each time, and throws NullPointerException if the module returns
 * null.
 */
package com.galbelix.store.appstore.core.injection.provider;

import com.galbelix.store.provider.repository.SpecificView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideListApiFactory implements Factory<SpecificView> {

  private final ProviderModule module;

  public ProvideListApiFactory(ProviderModule module) {
    this.module = module;
  }

  public static Factory<SpecificView> create(ProviderModule module) {
    return new ProvideListApiFactory(module);
  }

  @Override public SpecificView get() {
    SpecificView listApi = module.provideListApi();
    Preconditions.checkNotNull(listApi, "Cannot return null from a non-@Nullable @Provides method");
    return listApi;
  }
}
