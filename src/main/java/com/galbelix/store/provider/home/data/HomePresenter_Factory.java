/*
 * Copies the RequestFactory from its provider into a HomePresenter's homeRepo field, implementing
 * MembersInjector.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.request.RequestFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HomePresenter_Factory implements MembersInjector<HomePresenter> {
  private final Provider<RequestFactory> requestFactoryProvider;

  public HomePresenter_Factory(Provider<RequestFactory> requestFactoryProvider) {
    this.requestFactoryProvider = requestFactoryProvider;
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    // A null target throws NullPointerException rather than being skipped; each injection asks the
    // provider again.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.homeRepo = requestFactoryProvider.get();
  }

  public static MembersInjector<HomePresenter> create(
      Provider<RequestFactory> requestFactoryProvider) {
    return new HomePresenter_Factory(requestFactoryProvider);
  }
}
