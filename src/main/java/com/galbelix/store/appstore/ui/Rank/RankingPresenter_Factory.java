package com.galbelix.store.appstore.ui.Rank;

import c.a_2;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Creates the presenter with its view first and then injects members such as repository. Those
 * fields are still null inside the constructor.
 */
public final class RankingPresenter_Factory implements Factory<RankingPresenter> {
  private final a_2<RankingPresenter> membersInjector;

  private final d.a.a_2<com.dalsaria.mvparchitecture.viewer.MvpView> viewProvider;

  public RankingPresenter_Factory(
      a_2<RankingPresenter> membersInjector,
      d.a.a_2<com.dalsaria.mvparchitecture.viewer.MvpView> viewProvider) {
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
      a_2<RankingPresenter> membersInjector,
      d.a.a_2<com.dalsaria.mvparchitecture.viewer.MvpView> viewProvider) {
    return new RankingPresenter_Factory(membersInjector, viewProvider);
  }
}
