/*
 * Fills the presenter field of a CommonSettingActivity with a ShareLinkPresenter from the given
 * provider; create is a static shortcut for the constructor.
 */
package com.galbelix.store.appstore.ui.setting;

import dagger.MembersInjector;
import javax.inject.Provider;

import java.util.Objects;

public final class CommonSettingActivityMembersInjector implements MembersInjector<CommonSettingActivity> {
  private final Provider<ShareLinkPresenter> presenterProvider;

  public CommonSettingActivityMembersInjector(Provider<ShareLinkPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CommonSettingActivity> create(
      Provider<ShareLinkPresenter> presenterProvider) {
    return new CommonSettingActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CommonSettingActivity instance) {
    // A null activity fails here with a NullPointerException before the provider is touched.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // The provider is asked again on each injection, so the field gets whatever that call returns.
    instance.presenter = presenterProvider.get();
  }
}
