/*
 * Assigns the fragment's presenter field from a provider, calling get once per injection. Passing
 * a null instance throws NullPointerException before the provider is used.
 */
package com.galbelix.store.appstore.ui.home.commonrow;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeCommonRowFragment_MembersInjector implements MembersInjector<HomeCommonRowFragment> {
  private final Provider<HomeCommonRowPresenter> presenterProvider;

  public HomeCommonRowFragment_MembersInjector(Provider<HomeCommonRowPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeCommonRowFragment> create(
      Provider<HomeCommonRowPresenter> presenterProvider) {
    return new HomeCommonRowFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeCommonRowFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This writes the field directly, which is why presenter must not be private in
    // HomeCommonRowFragment.
    instance.presenter = presenterProvider.get();
  }
}
