/*
 * Creates InstalledAppsPresenter instances for dependency injection. get() builds the presenter
 * from the view supplied by viewProvider, then runs the members injector to fill its fields. Each
 * call returns a new presenter.
 */
package com.galbelix.store.appstore.ui.home.mine;

import dagger.MembersInjector;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class InstalledAppsPresenterFactory implements Factory<InstalledAppsPresenter> {
  private final MembersInjector<InstalledAppsPresenter> membersInjector;

  private final javax.inject.Provider<com.dalsaria.mvparchitecture.viewer.MvpView> viewProvider;

  public InstalledAppsPresenterFactory(
      MembersInjector<InstalledAppsPresenter> membersInjector,
      javax.inject.Provider<com.dalsaria.mvparchitecture.viewer.MvpView> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  @Override
  public InstalledAppsPresenter get() {
    // The view comes from the provider on every call, so each presenter gets whatever view the
    // provider currently supplies.
    InstalledAppsPresenter presenter = new InstalledAppsPresenter(viewProvider.get());
    // Field injection runs only after construction, so repository is still null inside the
    // constructor.
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }

  public static Factory<InstalledAppsPresenter> create(
      MembersInjector<InstalledAppsPresenter> membersInjector,
      javax.inject.Provider<com.dalsaria.mvparchitecture.viewer.MvpView> viewProvider) {
    return new InstalledAppsPresenterFactory(membersInjector, viewProvider);
  }
}
