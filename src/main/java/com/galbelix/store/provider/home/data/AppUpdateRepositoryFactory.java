/*
 * Members injector for AppUpdateRepository: it holds a RequestFactory provider and, on each
 * injectMembers call, assigns that provider's get() to the repository's field.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.request.RequestFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Writes AppUpdateRepository.requestFactory directly; the field must stay visible to this package.
 */
public final class AppUpdateRepositoryFactory implements MembersInjector<AppUpdateRepository> {
  private final Provider<RequestFactory> requestFactoryProvider;

  public AppUpdateRepositoryFactory(Provider<RequestFactory> requestFactoryProvider) {
    this.requestFactoryProvider = requestFactoryProvider;
  }

  @Override
  public void injectMembers(AppUpdateRepository instance) {
    // A null target is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection; whether repositories then share one RequestFactory
    // depends on the provider.
    instance.requestFactory = requestFactoryProvider.get();
  }

  public static MembersInjector<AppUpdateRepository> create(
      Provider<RequestFactory> requestFactoryProvider) {
    return new AppUpdateRepositoryFactory(requestFactoryProvider);
  }
}
