/*
 * Assigns the presenter's repository field from a HomeApi provider, calling get once per
 * injection. Passing a null instance throws NullPointerException before the provider is used.
 */
package com.galbelix.store.appstore.ui.home.commonrow;

import dagger.MembersInjector;

import com.galbelix.store.provider.repository.HomeApi;

import javax.inject.Provider;

public final class HomeCommonRowPresenter_MembersInjector implements MembersInjector<HomeCommonRowPresenter> {
  private final Provider<HomeApi> repositoryProvider;

  public HomeCommonRowPresenter_MembersInjector(Provider<HomeApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<HomeCommonRowPresenter> create(Provider<HomeApi> repositoryProvider) {
    return new HomeCommonRowPresenter_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(HomeCommonRowPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This writes the field directly, so repository must not be private in HomeCommonRowPresenter.
    instance.repository = repositoryProvider.get();
  }
}
