/*
 * Builds a new HomeCommonRowPresenter on each get(). The constructor receives the view from
 * viewProvider, and only then does the members injector fill the presenter's fields, so repository
 * is set after the constructor has run. create is the static entry point that wires both
 * dependencies.
 */
package com.galbelix.store.appstore.ui.home.commonrow;

import dagger.MembersInjector;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomeCommonRowPresenter_Factory implements Factory<HomeCommonRowPresenter> {
  private final MembersInjector<HomeCommonRowPresenter> membersInjector;

  private final Provider<com.dalsaria.mvparchitecture.viewer.MvpView> viewProvider;

  public HomeCommonRowPresenter_Factory(
      MembersInjector<HomeCommonRowPresenter> membersInjector,
      Provider<com.dalsaria.mvparchitecture.viewer.MvpView> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  @Override
  public HomeCommonRowPresenter get() {
    HomeCommonRowPresenter instance = new HomeCommonRowPresenter(viewProvider.get());
    // The injection step runs only after the constructor, so no code in the constructor can rely
    // on repository.
    MembersInjectors.injectMembers(membersInjector, instance);
    return instance;
  }

  public static Factory<HomeCommonRowPresenter> create(
      MembersInjector<HomeCommonRowPresenter> membersInjector,
      Provider<com.dalsaria.mvparchitecture.viewer.MvpView> viewProvider) {
    return new HomeCommonRowPresenter_Factory(membersInjector, viewProvider);
  }
}
