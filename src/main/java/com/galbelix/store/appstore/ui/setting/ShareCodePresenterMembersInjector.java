/*
 * Sets the shareService field of an already constructed ShareCodePresenter from the given
 * provider; create is a static shortcut for the constructor.
 */
package com.galbelix.store.appstore.ui.setting;

import com.galbelix.store.provider.repository.ShareApi;

import dagger.MembersInjector;
import javax.inject.Provider;

import java.util.Objects;

public final class ShareCodePresenterMembersInjector implements MembersInjector<ShareCodePresenter> {
  private final Provider<ShareApi> shareServiceProvider;

  public ShareCodePresenterMembersInjector(Provider<ShareApi> shareServiceProvider) {
    this.shareServiceProvider = shareServiceProvider;
  }

  public static MembersInjector<ShareCodePresenter> create(
      Provider<ShareApi> shareServiceProvider) {
    return new ShareCodePresenterMembersInjector(shareServiceProvider);
  }

  @Override
  public void injectMembers(ShareCodePresenter instance) {
    // A null presenter fails here with a NullPointerException before the provider is touched.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // The provider is asked again on each injection.
    instance.shareService = shareServiceProvider.get();
  }
}
