/*
 * Forwards each get to ProviderModule.provideSearchApi, so callers receive a new SearchRemoteImpl
 * on every call. checkNotNull turns a null module result into a NullPointerException carrying the
 * non-@Nullable message.
 */
package com.galbelix.store.appstore.core.injection.provider;

import com.galbelix.store.provider.repository.SearchApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSearchApiFactory implements Factory<SearchApi> {

  private final ProviderModule module;

  public ProvideSearchApiFactory(ProviderModule module) {
    this.module = module;
  }

  public static Factory<SearchApi> create(ProviderModule module) {
    return new ProvideSearchApiFactory(module);
  }

  @Override public SearchApi get() {
    SearchApi searchApi = module.provideSearchApi();
    Preconditions.checkNotNull(searchApi, "Cannot return null from a non-@Nullable @Provides method");
    return searchApi;
  }
}
