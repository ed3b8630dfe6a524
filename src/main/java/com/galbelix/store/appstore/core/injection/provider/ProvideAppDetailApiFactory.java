/*
 * Adapts ProviderModule.provideAppDetailApi to Dagger's Factory. get asks the module on every
 * call, so each call yields a new AppDetailPresenter, and a null result throws
 * NullPointerException with the given message.
 */
package com.galbelix.store.appstore.core.injection.provider;

import com.galbelix.store.provider.repository.AppDetailApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAppDetailApiFactory implements Factory<AppDetailApi> {

  private final ProviderModule module;

  public ProvideAppDetailApiFactory(ProviderModule module) {
    this.module = module;
  }

  public static Factory<AppDetailApi> create(ProviderModule module) {
    return new ProvideAppDetailApiFactory(module);
  }

  @Override public AppDetailApi get() {
    AppDetailApi appDetailApi = module.provideAppDetailApi();
    Preconditions.checkNotNull(appDetailApi, "Cannot return null from a non-@Nullable @Provides method");
    return appDetailApi;
  }
}
