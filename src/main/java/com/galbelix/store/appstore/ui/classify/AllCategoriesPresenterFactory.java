/*
 * Dagger factory that builds the presenter in two steps. It constructs the presenter with the view
 * taken from viewProvider, then runs the members injector to fill its fields. Each get call makes
 * a new presenter.
 */
package com.galbelix.store.appstore.ui.classify;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AllCategoriesPresenterFactory implements Factory<AllCategoriesPresenter> {
  private final MembersInjector<AllCategoriesPresenter> membersInjector;

  private final Provider<MvpView> viewProvider;

  public AllCategoriesPresenterFactory(MembersInjector<AllCategoriesPresenter> membersInjector, Provider<MvpView> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  public static Factory<AllCategoriesPresenter> create(MembersInjector<AllCategoriesPresenter> membersInjector, Provider<MvpView> viewProvider) {
    return new AllCategoriesPresenterFactory(membersInjector, viewProvider);
  }

  @Override
  public AllCategoriesPresenter get() {
    AllCategoriesPresenter presenter = new AllCategoriesPresenter(viewProvider.get());
    // Field injection runs only after the constructor, so dataSource is still unset while the
    // constructor runs.
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }
}
