/*
 * Tests the update manager screen with Sky Player installed at an older version and Kids Cartoons
 * at a current one, so Sky Player is the one row listed. One test updates it from the MENU popup.
 * Another uses the update-all button, whose label turns to Pause all while downloads run. A third
 * toggles the ignore switch, which hides the list in favour of recommendations and then brings it
 * back. A finished update shows in the host's log as an install of 1.3.0 and on screen as the
 * no-update string.
 */
package com.galbelix.store.appstore.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.phrike.db.EntityDatabase;
import com.emotn.browser.R;
import com.galbelix.store.appstore.ui.app.AppActionDialog;
import com.galbelix.store.appstore.util.AppUpdateManager;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.dal.prefs.SpUtil;
import com.galbelix.store.provider.module.phrike.PhrikeEntities;
import com.galbelix.store.provider.module.phrike.PhrikeManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The update manager, opened by its link, with an older Sky Player and a current Kids Cartoons installed. */
public class UpdateAppActivityTest extends InstalledAppsCase {

    private Activity openUpdates() throws Exception {
        // installerScreens comes first so the host can install the downloaded update, and both
        // APKs are installed before the link is routed.
        installerScreens();
        installed("player-10.apk");
        installed("kids-3.apk");
        return open(() -> LinkRouter.route(app, "dbstore://appstoreupdate"));
    }

    /** Once the update is installed, the screen reloads and shows that none is left. */
    private void assertUpToDate(Activity screen) {
        // Looks through every shown text under the root for the no_update_app string, wherever it
        // appears.
        List<String> shown = texts(screen.findViewById(R.id.act_update_app_root));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.no_update_app)));
    }

    @Test
    public void showsTheAppWithAnUpdateAndUpdatesItFromItsPopup() throws Exception {
        Activity screen = openUpdates();
        assertTrue(screen instanceof UpdateAppActivity);
        // The header, buttons and the single Sky Player row in tree order; the trailing empty
        // entry is a shown TextView with no text.
        assertEquals("[Updates, Update, Ignore updates, Update, Sky Player, ]", texts(screen.findViewById(R.id.act_update_app_root)).toString());

        // The list takes focus so that the MENU key opens the action popup for it.
        screen.findViewById(R.id.act_update_app_rv).requestFocus();
        steps("key MENU");
        AppActionDialog popup = (AppActionDialog) ShadowDialog.getLatestDialog();
        assertEquals("[Open, Update, Uninstall]", texts(popup.getWindow().getDecorView()).toString());
        // The 5000 wait leaves time for the download and install to finish before the log is
        // checked.
        click(popup.findViewById(R.id.rl2), 5000);
        assertTrue(log.toString(), log.toString().contains("installed " + PLAYER + " 1.3.0"));
        assertUpToDate(screen);
    }

    @Test
    public void updateAllDownloadsEveryUpdateAndTurnsIntoPause() throws Exception {
        Activity screen = openUpdates();
        TextView oneKey = screen.findViewById(R.id.act_update_app_one_key_update_tv);
        // The label toggles: Pause all while downloads run, Update again after the second click
        // pauses them, and a third click resumes until the install ends with the label still
        // reading Update.
        click(oneKey, 200);
        assertEquals("Pause all", oneKey.getText().toString());
        click(oneKey, 0);
        assertEquals("Update", oneKey.getText().toString());
        click(oneKey, 5000);
        assertTrue(log.toString(), log.toString().contains("installed " + PLAYER + " 1.3.0"));
        assertEquals("Update", oneKey.getText().toString());
        assertUpToDate(screen);
    }

    @Test
    public void theIgnoreSwitchTradesTheUpdatesForRecommendationsAndBack() throws Exception {
        Activity screen = openUpdates();
        // A download record for a package with no update (id 999) is saved first, so the test can
        // check that the ignore switch leaves unrelated downloads alone.
        EntityDatabase.getInstance().save(PhrikeEntities.createEntity(999, "http://127.0.0.1:1/other.apk", null, null, 10L, "",
                "com.example.other", 1, "Other", "", "1.0"));
        View ignore = screen.findViewById(R.id.act_update_app_one_key_ignore_rl);
        click(ignore, 500);
        assertTrue("a download that is not an update stays", PhrikeManager.getInstance().getEntity("999") != null);
        // After the first click, the static ignoreUpdate flag and the stored SP_KEY_IGNORE_UPDATE
        // are both false; the stored read passes true as its default, so only a stored false
        // passes.
        assertFalse(AppUpdateManager.ignoreUpdate);
        assertFalse(SpUtil.getConfigBoolean(SpUtil.SpKey.SP_KEY_IGNORE_UPDATE, true));
        assertEquals(View.GONE, screen.findViewById(R.id.act_update_app_rv).getVisibility());
        // The blank area shows the up-to-date text and four recommended apps from the ApiStub
        // server.
        assertEquals("[All apps are up to date, Cinema Box, Radio Wave, Karaoke Night, Snake Racer]",
                texts(screen.findViewById(R.id.act_update_app_blank_blank_rl)).toString());

        // A second click sets the flag back to true, shows the list again and hides the blank
        // area.
        click(ignore, 500);
        assertTrue(AppUpdateManager.ignoreUpdate);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.act_update_app_rv).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.act_update_app_blank_blank_rl).getVisibility());
    }
}
