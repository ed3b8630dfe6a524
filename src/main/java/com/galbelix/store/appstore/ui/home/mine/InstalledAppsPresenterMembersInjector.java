/*
 * Fills the injectable fields of an existing InstalledAppsPresenter. Here that is only repository,
 * which it takes from the provider on each injection.
 */
package com.galbelix.store.appstore.ui.home.mine;

import dagger.MembersInjector;

import com.galbelix.store.provider.repository.HomeApi;

public final class InstalledAppsPresenterMembersInjector
    implements MembersInjector<InstalledAppsPresenter> {
  private final javax.inject.Provider<HomeApi> repositoryProvider;

  public InstalledAppsPresenterMembersInjector(javax.inject.Provider<HomeApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<InstalledAppsPresenter> create(
      javax.inject.Provider<HomeApi> repositoryProvider) {
    return new InstalledAppsPresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(InstalledAppsPresenter instance) {
    // Rejects a null target before it reads the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    instance.repository = repositoryProvider.get();
  }
}
