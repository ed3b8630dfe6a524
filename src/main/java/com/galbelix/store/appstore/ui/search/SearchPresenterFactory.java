/*
 * Dagger factory that builds a new SearchPresenter on each get call. It constructs the presenter
 * with the view from viewProvider, then runs the members injector on it, so field injection
 * happens only after the constructor has returned.
 */
package com.galbelix.store.appstore.ui.search;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SearchPresenterFactory implements Factory<SearchPresenter> {
  private final MembersInjector<SearchPresenter> membersInjector;

  private final Provider<MvpView> viewProvider;

  public SearchPresenterFactory(
      MembersInjector<SearchPresenter> membersInjector, Provider<MvpView> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  @Override
  public SearchPresenter get() {
    SearchPresenter presenter = new SearchPresenter(viewProvider.get());
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }

  public static Factory<SearchPresenter> create(
      MembersInjector<SearchPresenter> membersInjector, Provider<MvpView> viewProvider) {
    return new SearchPresenterFactory(membersInjector, viewProvider);
  }
}
