/*
 * Dagger members injector for SpecificCategoryRemoteImpl. The constructor or the static create
 * method stores a Provider of RequestFactory, and injectMembers later writes the value from its
 * get call into the target's field.
 */
package com.galbelix.store.provider.home.data;

import dagger.MembersInjector;
import com.galbelix.store.provider.request.RequestFactory;

import javax.inject.Provider;

public final class SpecificCategoryRemoteImpl_MembersInjector
    implements MembersInjector<SpecificCategoryRemoteImpl> {
  private final Provider<RequestFactory> requestFactoryProvider;

  public SpecificCategoryRemoteImpl_MembersInjector(
      Provider<RequestFactory> requestFactoryProvider) {
    this.requestFactoryProvider = requestFactoryProvider;
  }

  public static MembersInjector<SpecificCategoryRemoteImpl> create(
      Provider<RequestFactory> requestFactoryProvider) {
    return new SpecificCategoryRemoteImpl_MembersInjector(requestFactoryProvider);
  }

  @Override
  public void injectMembers(SpecificCategoryRemoteImpl instance) {
    // Null targets fail fast with a NullPointerException carrying a fixed message, instead of
    // failing later on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestFactory = requestFactoryProvider.get();
  }
}
