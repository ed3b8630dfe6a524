/*
 * Adapts UserPrefsModule to Dagger's Factory. Each get() asks the module for a new per-user
 * SpStore and turns a null result into a NullPointerException with the given message.
 */
package com.galbelix.store.provider.core.module.prefs;

import com.galbelix.store.provider.dal.prefs.SpStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserPrefsFactory implements Factory<SpStore> {
  private final UserPrefsModule module;

  public UserPrefsFactory(UserPrefsModule module) {
    this.module = module;
  }

  @Override
  public SpStore get() {
    return Preconditions.checkNotNull(module.provideUserPrefs(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SpStore> create(UserPrefsModule module) {
    return new UserPrefsFactory(module);
  }
}
