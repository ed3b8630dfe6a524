/*
 * Adapts GlobalPrefsModule to Dagger's Factory. Each get() asks the module for a new SpStore and
 * turns a null result into a NullPointerException with the given message.
 */
package com.galbelix.store.provider.core.module.prefs;

import com.galbelix.store.provider.dal.prefs.SpStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalPrefsFactory implements Factory<SpStore> {
  private final GlobalPrefsModule module;

  public GlobalPrefsFactory(GlobalPrefsModule module) {
    this.module = module;
  }

  @Override
  public SpStore get() {
    return Preconditions.checkNotNull(module.provideGlobalPrefs(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation entry, the same as calling the constructor.
   */
  public static Factory<SpStore> create(GlobalPrefsModule module) {
    return new GlobalPrefsFactory(module);
  }
}
