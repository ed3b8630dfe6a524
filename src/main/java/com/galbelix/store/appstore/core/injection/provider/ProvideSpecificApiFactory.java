/*
 * Provides SpecificApi through Dagger's Factory by calling ProviderModule.provideSpecificApi on
 * every get, which returns a new SpecificCategoryRemoteImpl each time. A null result throws
 * NullPointerException.
 */
package com.galbelix.store.appstore.core.injection.provider;

import com.galbelix.store.provider.repository.SpecificApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSpecificApiFactory implements Factory<SpecificApi> {

  private final ProviderModule module;

  public ProvideSpecificApiFactory(ProviderModule module) {
    this.module = module;
  }

  public static Factory<SpecificApi> create(ProviderModule module) {
    return new ProvideSpecificApiFactory(module);
  }

  @Override public SpecificApi get() {
    SpecificApi specificApi = module.provideSpecificApi();
    Preconditions.checkNotNull(specificApi, "Cannot return null from a non-@Nullable @Provides method");
    return specificApi;
  }
}
