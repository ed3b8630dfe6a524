/*
 * Wraps ProviderModule.provideHomeApi as a Dagger Factory. Each get builds a new
 * HomeCommonRepository through the module and turns a null result into a NullPointerException
 * rather than returning it.
 */
package com.galbelix.store.appstore.core.injection.provider;

import com.galbelix.store.provider.repository.HomeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideHomeApiFactory implements Factory<HomeApi> {

  private final ProviderModule module;

  public ProvideHomeApiFactory(ProviderModule module) {
    this.module = module;
  }

  public static Factory<HomeApi> create(ProviderModule module) {
    return new ProvideHomeApiFactory(module);
  }

  @Override public HomeApi get() {
    HomeApi homeApi = module.provideHomeApi();
    Preconditions.checkNotNull(homeApi, "Cannot return null from a non-@Nullable @Provides method");
    return homeApi;
  }
}
