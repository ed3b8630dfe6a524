/*
 * Opens one named SharedPreferences file through the application held by AppConfig and reads
 * boolean and long values from it.
 */
package com.galbelix.store.provider.dal.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.galbelix.store.provider.config.AppConfig;

public class SpStore {
    public SharedPreferences prefs;

    @SuppressLint("CommitPrefEdits")
    public SpStore(String spName, int mode) {
        prefs = AppConfig.getInstance().getApplication().getSharedPreferences(spName, mode);
        prefs.edit();
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }
}
