package com.galbelix.store.appstore.ui.setting;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds each presenter with the provided viewer, then runs members injection on it.
 */
public final class ShareLinkPresenterFactory implements Factory<ShareLinkPresenter> {
  private final MembersInjector<ShareLinkPresenter> membersInjector;

  private final Provider<Viewer> viewProvider;

  public ShareLinkPresenterFactory(
      MembersInjector<ShareLinkPresenter> membersInjector, Provider<Viewer> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  @Override
  public ShareLinkPresenter get() {
    // Injection runs after construction, so injected members are not available inside the
    // constructor.
    return MembersInjectors.injectMembers(membersInjector, new ShareLinkPresenter(viewProvider.get()));
  }

  public static Factory<ShareLinkPresenter> create(
      MembersInjector<ShareLinkPresenter> membersInjector, Provider<Viewer> viewProvider) {
    return new ShareLinkPresenterFactory(membersInjector, viewProvider);
  }
}
