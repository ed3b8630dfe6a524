/*
 * Dagger members injector that sets AppDetailActivity.presenter. create wraps the given provider,
 * and injectMembers throws NullPointerException for a null activity; otherwise it assigns whatever
 * provider.get() returns to the public field.
 */
package com.galbelix.store.appstore.ui.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppDetailActivityMembersInjector implements MembersInjector<AppDetailActivity> {
  private final Provider<AppDetailPresenter> presenterProvider;

  public AppDetailActivityMembersInjector(Provider<AppDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AppDetailActivity> create(
      Provider<AppDetailPresenter> presenterProvider) {
    return new AppDetailActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AppDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
