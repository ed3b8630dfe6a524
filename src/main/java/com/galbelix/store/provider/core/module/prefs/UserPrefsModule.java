/*
 * Builds a per-user prefs store whose file name ends in a key derived from the user id stored in
 * the netClient prefs manager, so the file in use follows that stored id.
 */
package com.galbelix.store.provider.core.module.prefs;

import android.content.Context;
import android.os.Build;

import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.dal.prefs.SpStore;

/**
 *
 *
 * 绑定某个用户的值
 *
 *
 */
public class UserPrefsModule {

  private static int prefsMode() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      return Context.MODE_MULTI_PROCESS;
    }
    return Context.MODE_PRIVATE;
  }

  public SpStore provideUserPrefs() {
    // 数据隔离
    long id = AppConfig.getInstance().netClient.getPrefsManager().getLong("PREFS_GLOBAL_USER_ID", -3377459L);
    return new SpStore("dalsaria_market_user_prefs_" + AppConfig.getInstance().buildCacheKey(id), prefsMode());
  }
}
