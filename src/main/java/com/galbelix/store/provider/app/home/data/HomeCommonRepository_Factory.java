/*
 * Builds a HomeCommonRepository with its no-argument constructor. create wraps the given provider
 * in this factory.
 */
package com.galbelix.store.provider.app.home.data;

import com.galbelix.store.provider.dal.prefs.SpStore;
import com.galbelix.store.provider.home.data.HomeCommonRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a HomeCommonRepository, which injects its own fields (SuggestPresenter_Factory).
 */
public final class HomeCommonRepository_Factory implements Factory<HomeCommonRepository> {
  private final Provider<SpStore> prefsProvider;

  public HomeCommonRepository_Factory(Provider<SpStore> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public HomeCommonRepository get() {
    // Each get() call returns a new repository; this class caches nothing.
    return new HomeCommonRepository();
  }

  public static Factory<HomeCommonRepository> create(Provider<SpStore> prefsProvider) {
    return new HomeCommonRepository_Factory(prefsProvider);
  }
}
