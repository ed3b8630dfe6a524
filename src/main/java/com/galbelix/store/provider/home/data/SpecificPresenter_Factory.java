/*
 * Copies the RequestFactory from its provider into a SpecificPresenter's repo field, implementing
 * MembersInjector.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.request.RequestFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SpecificPresenter_Factory implements MembersInjector<SpecificPresenter> {
  private final Provider<RequestFactory> requestFactoryProvider;

  public SpecificPresenter_Factory(Provider<RequestFactory> requestFactoryProvider) {
    this.requestFactoryProvider = requestFactoryProvider;
  }

  @Override
  public void injectMembers(SpecificPresenter instance) {
    // A null target throws NullPointerException before the provider is queried; each injection
    // asks the provider again.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repo = requestFactoryProvider.get();
  }

  public static MembersInjector<SpecificPresenter> create(
      Provider<RequestFactory> requestFactoryProvider) {
    return new SpecificPresenter_Factory(requestFactoryProvider);
  }
}
