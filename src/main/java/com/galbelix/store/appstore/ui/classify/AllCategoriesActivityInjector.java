/*
 * Dagger members injector that fills the activity's package-visible presenter field from a
 * provider.
 */
package com.galbelix.store.appstore.ui.classify;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllCategoriesActivityInjector implements MembersInjector<AllCategoriesActivity> {
  private final Provider<AllCategoriesPresenter> presenterProvider;

  public AllCategoriesActivityInjector(Provider<AllCategoriesPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AllCategoriesActivity> create(Provider<AllCategoriesPresenter> presenterProvider) {
    return new AllCategoriesActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AllCategoriesActivity instance) {
    // A null target throws instead of being skipped; each call asks the provider again, so whether
    // instances are shared depends on its scope.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
