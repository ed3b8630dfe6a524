/*
 * Wraps two named SharedPreferences files: CONFIG, addressed through SpKey constants, and
 * DEFAULT_APP, addressed through raw string keys. Every call looks its file up again through the
 * application held by AppConfig, so AppConfig must already hold an application before any method
 * runs. Writes go through commit, which saves before returning, while clearConfig uses apply
 * instead.
 */
package com.galbelix.store.provider.dal.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.galbelix.store.provider.config.AppConfig;

public class SpUtil {

    /**
     * Always opens the file in MODE_PRIVATE, and a key written under one SpName is not visible
     * through the other.
     */
    public static SharedPreferences getPrefs(SpName spName) {
        return AppConfig.getInstance().getApplication().getSharedPreferences(spName.name, Context.MODE_PRIVATE);
    }

    /**
     * Returns a fresh editor on each call, and each put method below commits its own editor, so
     * edits are never batched across calls.
     */
    public static SharedPreferences.Editor getEditor(SpName spName) {
        return getPrefs(spName).edit();
    }

    public static String getConfigString(SpKey key, String defaultValue) {
        return getString2(SpName.CONFIG, key, defaultValue);
    }

    /**
     * Returns defaultValue when the key is absent; for example, getConfigString(SP_KEY_LANGUAGE,
     * "en") on an empty CONFIG file gives "en".
     */
    public static String getString2(SpName spName, SpKey key, String defaultValue) {
        return getPrefs(spName).getString(key.key, defaultValue);
    }

    /**
     * DEFAULT_APP takes plain string keys rather than SpKey, so any key string can be stored
     * there.
     */
    public static String getDefaultString(String key, String defaultValue) {
        return getPrefs(SpName.DEFAULT_APP).getString(key, defaultValue);
    }

    public static void putConfigBoolean(SpKey key, boolean value) {
        putBoolean(SpName.CONFIG, key, value);
    }

    /**
     * commit() saves synchronously on the calling thread before returning.
     */
    public static void putBoolean(SpName spName, SpKey key, boolean value) {
        SharedPreferences.Editor editor = getEditor(spName);
        editor.putBoolean(key.key, value);
        editor.commit();
    }

    public static boolean getConfigBoolean(SpKey key, boolean defaultValue) {
        return getBoolean2(SpName.CONFIG, key, defaultValue);
    }

    public static boolean getBoolean2(SpName spName, SpKey key, boolean defaultValue) {
        return getPrefs(spName).getBoolean(key.key, defaultValue);
    }

    public static void putConfigInt(SpKey key, int value) {
        putInt(SpName.CONFIG, key, value);
    }

    /**
     * After putConfigInt(key, 5), getConfigInt(key, 0) returns 5; on a file that never held the
     * key, it returns 0.
     */
    public static void putInt(SpName spName, SpKey key, int value) {
        SharedPreferences.Editor editor = getEditor(spName);
        editor.putInt(key.key, value);
        editor.commit();
    }

    public static int getConfigInt(SpKey key, int defaultValue) {
        return getInt2(SpName.CONFIG, key, defaultValue);
    }

    public static int getInt2(SpName spName, SpKey key, int defaultValue) {
        return getPrefs(spName).getInt(key.key, defaultValue);
    }

    public static void putConfigString(SpKey key, String value) {
        putString(SpName.CONFIG, key, value);
    }

    public static void putString(SpName spName, SpKey key, String value) {
        SharedPreferences.Editor editor = getEditor(spName);
        editor.putString(key.key, value);
        editor.commit();
    }

    public static void putDefaultString(String key, String value) {
        SharedPreferences.Editor editor = getEditor(SpName.DEFAULT_APP);
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Removing a key that is not present leaves the file unchanged.
     */
    public static void removeDefaultString(String key) {
        SharedPreferences.Editor editor = getEditor(SpName.DEFAULT_APP);
        editor.remove(key);
        editor.commit();
    }

    /**
     * Unlike the other methods, this takes the file from the caller's application context instead
     * of AppConfig and opens it with mode 4 rather than MODE_PRIVATE. apply() clears every CONFIG
     * key in memory at once and saves in the background, while DEFAULT_APP is left untouched.
     */
    public static void clearConfig(Context context) {
        Context applicationContext = context.getApplicationContext();
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(SpName.CONFIG.name, 4).edit();
        if (editor == null) {
            return;
        }
        editor.clear();
        editor.apply();
    }

    /**
     * Each constant carries the exact string stored as the key, so renaming a constant keeps
     * existing data, but changing its string leaves earlier values unreachable.
     */
    public enum SpKey {
        SP_KEY_HOME_NAV("sp_key_home_nav"),
        SP_KEY_HOME_COMMON("sp_key_home_common_"),
        SP_KEY_UPDATE_REMINDER("sp_key_update_reminder"),
        SP_KEY_ANIMATION("sp_key_animation"),
        SP_KEY_LANGUAGE("sp_key_language"),
        SP_KEY_TOP_APP("sp_key_top_app"),
        SP_KEY_VIDEO_VOLUME_SWITCH("sp_key_video_volume_switch"),
        SP_KEY_IS_LAST_VERSION("sp_key_is_last_version"),
        SP_KEY_HOME_TITLE_GUIDE("sp_key_home_title_guide"),
        SP_KEY_NIGHT_MODE("sp_key_night_mode"),
        SP_KEY_CONTRACT_QQ("sp_key_contract_qq"),
        SP_KEY_CONTRACT_SCAN_QR("sp_key_contract_scan_qr"),
        SP_KEY_CONTRACT_SCAN_TIP("sp_key_contract_scan_tip"),
        SP_KEY_IGNORE_UPDATE("sp_key_ignore_update"),
        SP_KEY_DEVICE_UUID("sp_key_device_uuid"),
        SP_KEY_SERVICES_PROTOCOL("sp_key_services_protocol"),
        SP_BROWSER_DATA("sp_browser_data"),
        SP_BROWSER_SEARCH("sp_browser_search"),
        SP_KEY_USER_AGREEMENT("sp_key_user_agreement");

        public String key;

        SpKey(String key) {
            this.key = key;
        }
    }

    /**
     * Private, so code outside SpUtil cannot name its constants and reaches the files only through
     * the Config and Default methods; name is the file name passed to getSharedPreferences.
     */
    private enum SpName {
        CONFIG("config"),
        DEFAULT_APP("defaultapp");

        public String name;

        SpName(String name) {
            this.name = name;
        }
    }
}
