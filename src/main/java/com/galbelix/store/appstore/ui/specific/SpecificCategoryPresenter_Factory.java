/*
 * Builds a SpecificCategoryPresenter in two steps. It constructs the presenter with the view taken
 * from viewProvider, then runs the members injector to fill in dataSource. The order matters: the
 * constructor needs the view, and the returned presenter is only ready for loadData once injection
 * has set its data source.
 */
package com.galbelix.store.appstore.ui.specific;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SpecificCategoryPresenter_Factory implements Factory<SpecificCategoryPresenter> {
  private final MembersInjector<SpecificCategoryPresenter> membersInjector;

  private final Provider<MvpView> viewProvider;

  public SpecificCategoryPresenter_Factory(
      MembersInjector<SpecificCategoryPresenter> membersInjector,
      Provider<MvpView> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  @Override
  public SpecificCategoryPresenter get() {
    SpecificCategoryPresenter presenter = new SpecificCategoryPresenter(viewProvider.get());
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }

  public static Factory<SpecificCategoryPresenter> create(
      MembersInjector<SpecificCategoryPresenter> membersInjector,
      Provider<MvpView> viewProvider) {
    return new SpecificCategoryPresenter_Factory(membersInjector, viewProvider);
  }
}
