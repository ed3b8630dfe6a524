/*
 * Bridges ProviderModule.provideShareApi to Dagger's Factory interface. Each get yields a fresh
 * ShareRemoteImpl from the module, and a null result throws NullPointerException instead of
 * reaching the caller.
 */
package com.galbelix.store.appstore.core.injection.provider;

import com.galbelix.store.provider.repository.ShareApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideShareApiFactory implements Factory<ShareApi> {

  private final ProviderModule module;

  public ProvideShareApiFactory(ProviderModule module) {
    this.module = module;
  }

  public static Factory<ShareApi> create(ProviderModule module) {
    return new ProvideShareApiFactory(module);
  }

  @Override public ShareApi get() {
    ShareApi shareApi = module.provideShareApi();
    Preconditions.checkNotNull(shareApi, "Cannot return null from a non-@Nullable @Provides method");
    return shareApi;
  }
}
