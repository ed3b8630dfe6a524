/*
 * Checks two kinds of entries in the settings list, reached through the program that UserCase
 * launches. Version must show an AppUpdateDialog over the settings screen and store that the app
 * is not the last version. User agreement and Privacy policy must each open HtmlActivity, with its
 * WebView having last loaded a path under the ApiStub base URL.
 */
package com.galbelix.store.appstore.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.emotn.browser.R;
import com.galbelix.store.appstore.ui.home.appupdate.AppUpdateDialog;
import com.galbelix.store.appstore.ui.html.HtmlActivity;
import com.galbelix.store.provider.dal.prefs.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The browser's settings icon opens the settings list. */
public class CommonSettingActivityTest extends UserCase {

    @Test
    public void versionCheckOffersTheNewerVersion() throws Exception {
        steps("click setting_icon_layout", "wait 1000");
        press("Version");
        steps("wait 1500");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppUpdateDialog && dialog.isShowing());
        assertTrue(host.top() instanceof CommonSettingActivity);
        // The default of true passed here means the assertion passes only if the check stored
        // false.
        assertFalse(SpUtil.getConfigBoolean(SpUtil.SpKey.SP_KEY_IS_LAST_VERSION, true));
    }

    @Test
    public void agreementAndPrivacyOpenTheConfigLinks() throws Exception {
        steps("click setting_icon_layout", "wait 1000");
        press("User agreement");
        assertEquals(base + "/page/agreement", loadedUrl());
        // BACK closes the agreement page, so the settings list is on top again for the next press.
        steps("key BACK", "wait 300");
        press("Privacy policy");
        assertEquals(base + "/page/privacy", loadedUrl());
    }

    /**
     * Fails unless HtmlActivity is on top, then reads the WebView's last loaded URL through its
     * Robolectric shadow.
     */
    private String loadedUrl() {
        assertTrue(host.top() instanceof HtmlActivity);
        return shadowOf((WebView) host.top().findViewById(R.id.activity_html_webView)).getLastLoadedUrl();
    }
}
