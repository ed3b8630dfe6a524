/*
 * Injects the activity's presenter field. Each injectMembers call rejects a null activity with a
 * NullPointerException and then assigns a presenter taken from the provider.
 */
package com.galbelix.store.appstore.ui.app;

import dagger.MembersInjector;

import javax.inject.Provider;

import java.util.Objects;

public final class AppActivityMembersInjector implements MembersInjector<AppActivity> {
  private final Provider<UpdatePresenter> presenterProvider;

  public AppActivityMembersInjector(Provider<UpdatePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AppActivity> create(
      Provider<UpdatePresenter> presenterProvider) {
    return new AppActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AppActivity instance) {
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Works only because the presenter field is package-private and in the same package.
    instance.presenter = presenterProvider.get();
  }
}
