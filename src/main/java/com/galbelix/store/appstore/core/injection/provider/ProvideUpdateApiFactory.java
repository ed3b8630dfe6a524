/*
 * Feeds UpdateApi to Dagger by forwarding each get to ProviderModule.provideUpdateApi, producing a
 * new AppUpdateRepository on every call. checkNotNull throws NullPointerException if the module
 * returns null.
 */
package com.galbelix.store.appstore.core.injection.provider;

import com.galbelix.store.provider.repository.UpdateApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUpdateApiFactory implements Factory<UpdateApi> {

  private final ProviderModule module;

  public ProvideUpdateApiFactory(ProviderModule module) {
    this.module = module;
  }

  public static Factory<UpdateApi> create(ProviderModule module) {
    return new ProvideUpdateApiFactory(module);
  }

  @Override public UpdateApi get() {
    UpdateApi updateApi = module.provideUpdateApi();
    Preconditions.checkNotNull(updateApi, "Cannot return null from a non-@Nullable @Provides method");
    return updateApi;
  }
}
