package com.galbelix.store.appstore.ui.home.mine;

import c.a_2;

import com.galbelix.store.provider.repository.HomeApi;

/**
 * Sets the package-private repository field on an existing presenter.
 */
public final class InstalledAppsPresenterMembersInjector
    implements a_2<InstalledAppsPresenter> {
  private final d.a.a_2<HomeApi> repositoryProvider;

  public InstalledAppsPresenterMembersInjector(d.a.a_2<HomeApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static a_2<InstalledAppsPresenter> create(
      d.a.a_2<HomeApi> repositoryProvider) {
    return new InstalledAppsPresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(InstalledAppsPresenter instance) {
    // A null instance fails fast instead of silently injecting nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // The provider is queried again on each injection.
    instance.repository = repositoryProvider.get();
  }
}
