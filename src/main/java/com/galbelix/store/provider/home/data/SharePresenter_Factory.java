/*
 * Copies the SpStore from its provider into a SharePresenter's prefs field, implementing
 * MembersInjector.
 */
package com.galbelix.store.provider.home.data;

import com.galbelix.store.provider.dal.prefs.SpStore;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SharePresenter_Factory implements MembersInjector<SharePresenter> {
  private final Provider<SpStore> prefsProvider;

  public SharePresenter_Factory(Provider<SpStore> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public void injectMembers(SharePresenter instance) {
    // A null target throws NullPointerException; each injection calls the provider again.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.prefs = prefsProvider.get();
  }

  public static MembersInjector<SharePresenter> create(Provider<SpStore> prefsProvider) {
    return new SharePresenter_Factory(prefsProvider);
  }
}
