/*
 * Builds ShareLinkPresenter instances for dependency injection. Each get call creates a new one
 * from the view that viewProvider yields and passes it through the given members injector before
 * returning it. create is a static shortcut for the constructor.
 */
package com.galbelix.store.appstore.ui.setting;

import com.dalsaria.mvparchitecture.viewer.MvpView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ShareLinkPresenterFactory implements Factory<ShareLinkPresenter> {
  private final MembersInjector<ShareLinkPresenter> membersInjector;

  private final Provider<MvpView> viewProvider;

  public ShareLinkPresenterFactory(
      MembersInjector<ShareLinkPresenter> membersInjector, Provider<MvpView> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  @Override
  public ShareLinkPresenter get() {
    // The presenter is constructed around the provided view first, then handed to the members
    // injector.
    return MembersInjectors.injectMembers(membersInjector, new ShareLinkPresenter(viewProvider.get()));
  }

  public static Factory<ShareLinkPresenter> create(
      MembersInjector<ShareLinkPresenter> membersInjector, Provider<MvpView> viewProvider) {
    return new ShareLinkPresenterFactory(membersInjector, viewProvider);
  }
}
