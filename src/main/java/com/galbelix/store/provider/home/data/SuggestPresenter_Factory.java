/*
 * Injects a RequestFactory and an SpStore into a HomeCommonRepository, implementing
 * MembersInjector. The target type is HomeCommonRepository, and both providers are queried on
 * every injection.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.request.RequestFactory;
import com.galbelix.store.provider.dal.prefs.SpStore;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SuggestPresenter_Factory implements MembersInjector<HomeCommonRepository> {
  private final Provider<RequestFactory> requestFactoryProvider;

  private final Provider<SpStore> prefsProvider;

  public SuggestPresenter_Factory(
      Provider<RequestFactory> requestFactoryProvider, Provider<SpStore> prefsProvider) {
    this.requestFactoryProvider = requestFactoryProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public void injectMembers(HomeCommonRepository instance) {
    // A null target is rejected before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The RequestFactory goes to requestBuilderFactory and the SpStore to prefsStore, in that
    // order.
    instance.requestBuilderFactory = requestFactoryProvider.get();
    instance.prefsStore = prefsProvider.get();
  }

  public static MembersInjector<HomeCommonRepository> create(
      Provider<RequestFactory> requestFactoryProvider, Provider<SpStore> prefsProvider) {
    return new SuggestPresenter_Factory(requestFactoryProvider, prefsProvider);
  }
}
