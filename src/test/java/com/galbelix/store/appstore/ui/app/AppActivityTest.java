/*
 * Checks My apps, reached from home's updates button. Two installed apps give an update count of
 * one, and the badge shows it. The test opens the listed app and uninstalls it through the action
 * popup, then sees the list empty and the badge hidden. badge finds the count tag inside home's
 * updates button; popup sends MENU and returns the latest dialog.
 */
package com.galbelix.store.appstore.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.emotn.browser.R;
import com.galbelix.store.appstore.ui.home.HomeActivity;
import com.galbelix.store.appstore.ui.update.InstalledAppsCase;
import com.galbelix.store.appstore.util.AppUpdateManager;
import com.galbelix.store.appstore.util.LinkRouter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My apps, opened by the home's updates button, whose badge counts the updates. */
public class AppActivityTest extends InstalledAppsCase {

    private View badge(Activity home) {
        return home.findViewById(R.id.home_title_update).findViewById(R.id.item_home_title_tag_tv);
    }

    private AppActionDialog popup() throws Exception {
        steps("key MENU");
        return (AppActionDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensAndUninstallsAnAppThroughItsPopupAndTheBadgeFalls() throws Exception {
        installerScreens();
        installed("player-10.apk");
        installed("kids-3.apk");
        Activity home = open(() -> LinkRouter.route(app, "dbstore://appstorehome"));
        assertTrue(home instanceof HomeActivity);
        // Dismisses the dialog that home shows on opening, so the updates button can be clicked.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(1, AppUpdateManager.getInstance().getUpdateCount());
        assertEquals(View.VISIBLE, badge(home).getVisibility());

        Activity myApps = open(() -> home.findViewById(R.id.home_title_update).performClick());
        assertTrue(myApps instanceof AppActivity);
        // The list holds one row: its Update label, the player's name and an empty text.
        assertEquals("[Update, Sky Player, ]", texts(myApps.findViewById(R.id.act_update_app_rv)).toString());
        AppActionDialog popup = popup();
        assertEquals("[Open, Update, Uninstall]", texts(popup.getWindow().getDecorView()).toString());
        // rl1 is the popup's Open entry, the first of the three.
        click(popup.findViewById(R.id.rl1), 300);
        assertTrue(log.toString().contains("opened app " + PLAYER));

        // A second MENU brings up a fresh popup; rl3 is Uninstall, and 1500 ms lets the removal
        // and the count refresh finish.
        click(popup().findViewById(R.id.rl3), 1500);
        assertTrue(log.toString().contains("uninstalled " + PLAYER));
        assertEquals("[]", texts(myApps.findViewById(R.id.act_update_app_rv)).toString());
        assertEquals(0, AppUpdateManager.getInstance().getUpdateCount());
        // The badge hides once the update count reaches zero.
        assertEquals(View.GONE, badge(home).getVisibility());
    }
}
