/*
 * Builds ShareCodePresenter instances for dependency injection. Each get call constructs one
 * around the view that viewProvider yields, then runs the members injector on it to set
 * shareService before returning it. create is a static shortcut for the constructor.
 */
package com.galbelix.store.appstore.ui.setting;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ShareCodePresenterFactory implements Factory<ShareCodePresenter> {
  private final MembersInjector<ShareCodePresenter> membersInjector;

  private final Provider<MvpView> viewProvider;

  public ShareCodePresenterFactory(
      MembersInjector<ShareCodePresenter> membersInjector, Provider<MvpView> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  @Override
  public ShareCodePresenter get() {
    // The constructor runs first and the fields are set second, so shareService stays null until
    // injectMembers returns.
    return MembersInjectors.injectMembers(membersInjector, new ShareCodePresenter(viewProvider.get()));
  }

  public static Factory<ShareCodePresenter> create(
      MembersInjector<ShareCodePresenter> membersInjector, Provider<MvpView> viewProvider) {
    return new ShareCodePresenterFactory(membersInjector, viewProvider);
  }
}
