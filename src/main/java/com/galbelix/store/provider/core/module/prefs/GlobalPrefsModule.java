/*
 * Builds the prefs store shared by all users under one fixed file name, with an open mode chosen
 * from the running SDK level.
 */
package com.galbelix.store.provider.core.module.prefs;

import android.content.Context;
import android.os.Build;

import com.galbelix.store.provider.dal.prefs.SpStore;

/**
 *
 *
 * 所有用户的数据
 *
 */
public class GlobalPrefsModule {

  /**
   * HONEYCOMB and later get MODE_MULTI_PROCESS; older levels fall back to MODE_PRIVATE.
   */
  private static int prefsMode() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      return Context.MODE_MULTI_PROCESS;
    }
    return Context.MODE_PRIVATE;
  }

  public SpStore provideGlobalPrefs() {
    return new SpStore("dalsaria_market_global_prefs", prefsMode());
  }
}
