/*
 * Fills the presenter field of a ShareCodeDialogActivity with a ShareCodePresenter from the given
 * provider; create is a static shortcut for the constructor.
 */
package com.galbelix.store.appstore.ui.setting;

import dagger.MembersInjector;
import javax.inject.Provider;

import java.util.Objects;

public final class ShareCodeDialogActivityMembersInjector implements MembersInjector<ShareCodeDialogActivity> {
  private final Provider<ShareCodePresenter> presenterProvider;

  public ShareCodeDialogActivityMembersInjector(Provider<ShareCodePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ShareCodeDialogActivity> create(
      Provider<ShareCodePresenter> presenterProvider) {
    return new ShareCodeDialogActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ShareCodeDialogActivity instance) {
    // A null activity fails here with a NullPointerException before the provider is touched.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // The provider is asked again on each injection, so the field gets whatever that call returns.
    instance.presenter = presenterProvider.get();
  }
}
