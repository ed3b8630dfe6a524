/*
 * Dagger members injector for ShareRemoteImpl. It assigns the requestFactory field from a Provider
 * supplied at construction or through the static create factory.
 */
package com.galbelix.store.provider.home.data;

import dagger.MembersInjector;
import com.galbelix.store.provider.request.RequestFactory;

import javax.inject.Provider;

public final class ShareRemoteImpl_MembersInjector implements MembersInjector<ShareRemoteImpl> {
  private final Provider<RequestFactory> requestFactoryProvider;

  public ShareRemoteImpl_MembersInjector(Provider<RequestFactory> requestFactoryProvider) {
    this.requestFactoryProvider = requestFactoryProvider;
  }

  public static MembersInjector<ShareRemoteImpl> create(
      Provider<RequestFactory> requestFactoryProvider) {
    return new ShareRemoteImpl_MembersInjector(requestFactoryProvider);
  }

  @Override
  public void injectMembers(ShareRemoteImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection makes a fresh Provider.get call, so injecting the same instance twice
    // overwrites the field.
    instance.requestFactory = requestFactoryProvider.get();
  }
}
