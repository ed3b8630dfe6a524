/*
 * Dagger members injector for SearchRemoteImpl. It keeps a Provider of RequestFactory, and
 * injectMembers writes the provided value into the instance's requestFactory field.
 */
package com.galbelix.store.provider.home.data;

import dagger.MembersInjector;
import com.galbelix.store.provider.request.RequestFactory;

import javax.inject.Provider;

public final class SearchRemoteImpl_MembersInjector implements MembersInjector<SearchRemoteImpl> {
  private final Provider<RequestFactory> requestFactoryProvider;

  public SearchRemoteImpl_MembersInjector(Provider<RequestFactory> requestFactoryProvider) {
    this.requestFactoryProvider = requestFactoryProvider;
  }

  public static MembersInjector<SearchRemoteImpl> create(
      Provider<RequestFactory> requestFactoryProvider) {
    return new SearchRemoteImpl_MembersInjector(requestFactoryProvider);
  }

  @Override
  public void injectMembers(SearchRemoteImpl instance) {
    // Rejects a null target with a NullPointerException before touching the provider, so get is
    // never called for a null instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestFactory = requestFactoryProvider.get();
  }
}
