/*
 * Copies the RequestFactory from its provider into a RankPresenter's prefs field, implementing
 * MembersInjector.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.request.RequestFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RankPresenter_Factory implements MembersInjector<RankPresenter> {
  private final Provider<RequestFactory> requestFactoryProvider;

  public RankPresenter_Factory(Provider<RequestFactory> requestFactoryProvider) {
    this.requestFactoryProvider = requestFactoryProvider;
  }

  @Override
  public void injectMembers(RankPresenter instance) {
    // A null target throws NullPointerException before the provider is queried; each injection
    // asks the provider again.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.prefs = requestFactoryProvider.get();
  }

  public static MembersInjector<RankPresenter> create(
      Provider<RequestFactory> requestFactoryProvider) {
    return new RankPresenter_Factory(requestFactoryProvider);
  }
}
