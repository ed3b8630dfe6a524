/*
 * Dagger members injector for MineFragment: injectMembers fills the package-private presenter
 * field, calling the provider once per injection, and rejects a null fragment with a
 * NullPointerException.
 */
package com.galbelix.store.appstore.ui.home.mine;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MineFragment_MembersInjector implements MembersInjector<MineFragment> {
  private final Provider<InstalledAppsPresenter> presenterProvider;

  public MineFragment_MembersInjector(Provider<InstalledAppsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MineFragment> create(
      Provider<InstalledAppsPresenter> presenterProvider) {
    return new MineFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MineFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
