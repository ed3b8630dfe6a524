/*
 * Dagger factory for RankingPresenter. get() constructs the presenter with the view from
 * viewProvider, then runs membersInjector on it, so fields such as repository are set before it is
 * returned. create() only wraps the two arguments, and each get() call builds a new presenter.
 */
package com.galbelix.store.appstore.ui.Rank;

import dagger.MembersInjector;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class RankingPresenter_Factory implements Factory<RankingPresenter> {
  private final MembersInjector<RankingPresenter> membersInjector;

  private final javax.inject.Provider<com.dalsaria.mvparchitecture.viewer.MvpView> viewProvider;

  public RankingPresenter_Factory(
      MembersInjector<RankingPresenter> membersInjector,
      javax.inject.Provider<com.dalsaria.mvparchitecture.viewer.MvpView> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  @Override
  public RankingPresenter get() {
    RankingPresenter presenter = new RankingPresenter(viewProvider.get());
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }

  public static Factory<RankingPresenter> create(
      MembersInjector<RankingPresenter> membersInjector,
      javax.inject.Provider<com.dalsaria.mvparchitecture.viewer.MvpView> viewProvider) {
    return new RankingPresenter_Factory(membersInjector, viewProvider);
  }
}
