/*
 * Turns ProviderModule.provideRankApi into a Dagger Factory. Every get produces a new
 * RankPresenter through the module, and checkNotNull turns a null result into a
 * NullPointerException.
 */
package com.galbelix.store.appstore.core.injection.provider;

import com.galbelix.store.provider.repository.RankApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRankApiFactory implements Factory<RankApi> {

  private final ProviderModule module;

  public ProvideRankApiFactory(ProviderModule module) {
    this.module = module;
  }

  public static Factory<RankApi> create(ProviderModule module) {
    return new ProvideRankApiFactory(module);
  }

  @Override public RankApi get() {
    RankApi rankApi = module.provideRankApi();
    Preconditions.checkNotNull(rankApi, "Cannot return null from a non-@Nullable @Provides method");
    return rankApi;
  }
}
