/*
 * Dagger members injector that fills the requestFactory field of an existing RecommendRemoteImpl
 * from a Provider it holds. The static create method is equivalent to the constructor, and
 * injectMembers does the assignment.
 */
package com.galbelix.store.provider.home.data;

import dagger.MembersInjector;
import com.galbelix.store.provider.request.RequestFactory;

import javax.inject.Provider;

public final class RecommendRemoteImpl_MembersInjector implements MembersInjector<RecommendRemoteImpl> {
  private final Provider<RequestFactory> requestFactoryProvider;

  public RecommendRemoteImpl_MembersInjector(Provider<RequestFactory> requestFactoryProvider) {
    this.requestFactoryProvider = requestFactoryProvider;
  }

  public static MembersInjector<RecommendRemoteImpl> create(
      Provider<RequestFactory> requestFactoryProvider) {
    return new RecommendRemoteImpl_MembersInjector(requestFactoryProvider);
  }

  @Override
  public void injectMembers(RecommendRemoteImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get is called on every injection, so whether instances share one RequestFactory
    // depends on how that provider is scoped.
    instance.requestFactory = requestFactoryProvider.get();
  }
}
