/*
 * Writes through SpUtil and reads back both through SpUtil and through the raw SharedPreferences
 * files, so the key names and file names are pinned down. The per-user prefs file is chosen from
 * the global user id stored in the net client's prefs.
 */
package com.galbelix.store.provider.dal.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.galbelix.store.provider.ProviderTestCase;
import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.core.module.prefs.UserPrefsModule;
import com.galbelix.store.provider.device.crypto.DeviceInfo;

import org.junit.Test;

/**
 * Settings kept in the config, default-app, global and per-user prefs files.
 */
public class SpUtilTest extends ProviderTestCase {

    @Test
    public void settingsAreWrittenAndReadBack() {
        SpUtil.putConfigString(SpUtil.SpKey.SP_KEY_TOP_APP, "[\"com.example.tvapps.chess\"]");
        SpUtil.putConfigInt(SpUtil.SpKey.SP_KEY_LANGUAGE, 4);
        SpUtil.putDefaultString("video/mp4", "com.example.tvapps.player");
        // The SP_KEY_TOP_APP constant is stored under "sp_key_top_app" in the "config" file.
        assertEquals("[\"com.example.tvapps.chess\"]", app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("sp_key_top_app", null));
        // DeviceInfo reads the stored language int back as text, so 4 becomes "4".
        assertEquals("4", DeviceInfo.getLanguageCode());
        assertEquals("com.example.tvapps.player", SpUtil.getDefaultString("video/mp4", null));
        // Removing the default entry makes the lookup fall back to the given default, here null.
        SpUtil.removeDefaultString("video/mp4");
        assertNull(SpUtil.getDefaultString("video/mp4", null));

        // commit writes synchronously, so the user id is in place before UserPrefsModule picks its
        // file on the next line.
        AppConfig.getInstance().netClient.getPrefsManager().prefs.edit().putLong("PREFS_GLOBAL_USER_ID", 42L).commit();
        new UserPrefsModule().provideUserPrefs().prefs.edit().putBoolean("seen", true).commit();
        // The write from the module landed in the file whose name carries the user id 42.
        assertEquals(true, app.getSharedPreferences("dalsaria_market_user_prefs_42debug", Context.MODE_PRIVATE).getBoolean("seen", false));
    }
}
