/*
 * Fills an AppPresenter's five package-private fields from one Dagger provider each. The
 * constructor only stores the providers. Each injectMembers call asks every provider again, so
 * whether two presenters share a store depends on how each provider is scoped. create is the
 * static entry point and returns the injector as its MembersInjector interface.
 */
package com.galbelix.store.provider.app.home.data;

import com.galbelix.store.provider.common.data.install.contract.InstallRecord;
import com.galbelix.store.provider.core.data.cache.CacheMarker;
import com.galbelix.store.provider.dal.prefs.SpStore;
import com.galbelix.store.provider.request.RequestFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppPresenter_Factory implements MembersInjector<AppPresenter> {
  /**
   * prefs and userPrefs are both SpStore and come from separate providers, so they can be
   * different stores; swapping the first two constructor arguments would swap them with no type
   * error.
   */
  private final Provider<SpStore> prefsProvider;

  private final Provider<SpStore> userPrefsProvider;

  private final Provider<InstallRecord> installRecordProvider;

  private final Provider<CacheMarker> cacheMarkerProvider;

  private final Provider<RequestFactory> requestFactoryProvider;

  public AppPresenter_Factory(Provider<SpStore> prefsProvider, Provider<SpStore> userPrefsProvider,
      Provider<InstallRecord> installRecordProvider, Provider<CacheMarker> cacheMarkerProvider,
      Provider<RequestFactory> requestFactoryProvider) {
    this.prefsProvider = prefsProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.installRecordProvider = installRecordProvider;
    this.cacheMarkerProvider = cacheMarkerProvider;
    this.requestFactoryProvider = requestFactoryProvider;
  }

  @Override
  public void injectMembers(AppPresenter instance) {
    // The null check runs before any provider is asked, so a null instance costs no provider
    // calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order; if a later provider throws, the fields before it are
    // already set and the rest keep their old values.
    instance.prefs = prefsProvider.get();
    instance.userPrefs = userPrefsProvider.get();
    instance.installRecord = installRecordProvider.get();
    instance.cacheMarker = cacheMarkerProvider.get();
    instance.requestFactory = requestFactoryProvider.get();
  }

  public static MembersInjector<AppPresenter> create(Provider<SpStore> prefsProvider,
      Provider<SpStore> userPrefsProvider, Provider<InstallRecord> installRecordProvider,
      Provider<CacheMarker> cacheMarkerProvider, Provider<RequestFactory> requestFactoryProvider) {
    return new AppPresenter_Factory(prefsProvider, userPrefsProvider, installRecordProvider,
        cacheMarkerProvider, requestFactoryProvider);
  }
}
