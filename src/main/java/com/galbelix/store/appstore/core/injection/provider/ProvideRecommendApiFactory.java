/*
 * Serves RecommendApi to Dagger by forwarding get to ProviderModule.provideRecommendApi, which
 * builds a new RecommendRemoteImpl on each call. Nothing is memoized here, and a null from the
 * module throws NullPointerException.
 */
package com.galbelix.store.appstore.core.injection.provider;

import com.galbelix.store.provider.repository.RecommendApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRecommendApiFactory implements Factory<RecommendApi> {

  private final ProviderModule module;

  public ProvideRecommendApiFactory(ProviderModule module) {
    this.module = module;
  }

  public static Factory<RecommendApi> create(ProviderModule module) {
    return new ProvideRecommendApiFactory(module);
  }

  @Override public RecommendApi get() {
    RecommendApi recommendApi = module.provideRecommendApi();
    Preconditions.checkNotNull(recommendApi, "Cannot return null from a non-@Nullable @Provides method");
    return recommendApi;
  }
}
