/*
 * Tests the APK manager over finished downloads whose installs are waiting. download builds an
 * entity from a stub APK with its real size and MD5. press focuses an item by its title and sends
 * keys. names lists the shown titles sorted. The test starts three downloads while the app counts
 * as paused, then opens the manager from home. It installs one package, deletes one through its
 * action dialog, and deletes the rest with the delete-all button. host, app, log, steps, open,
 * click, texts, launcher and installerScreens are inherited from InstalledAppsCase.
 */
package com.galbelix.store.appstore.ui.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.phrike.ApkServer;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.ui.update.InstalledAppsCase;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.module.phrike.PhrikeEntities;
import com.galbelix.store.provider.module.phrike.PhrikeManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The APK manager, opened by the home's button, with downloads whose installer the user left. */
public class ApkActivityTest extends InstalledAppsCase {

    private PhrikeAppEntity download(int id, String pkg, String title, String apk, int code, String version) throws Exception {
        // Reads the file relative to the working directory; the URL joins base with the same path
        // under /files/, and the size and MD5 are computed from these bytes.
        byte[] file = Files.readAllBytes(Paths.get("stubs/com/emotn/apistub/files/" + apk));
        return PhrikeEntities.createEntity(id, base + "/files/" + apk, null, null, (long) file.length, ApkServer.md5(file),
                pkg, code, title, "", version);
    }

    private void press(Activity screen, String name, String... keys) throws Exception {
        View v = find(screen.getWindow().getDecorView(), name);
        while (!(v instanceof ApkItemView)) v = (View) v.getParent();
        v.requestFocus();
        steps(keys);
        // 1.5 s lets the install or dialog that the key starts finish before the caller checks.
        host.run(1500);
    }

    private List<String> names(Activity screen) {
        List<String> names = new ArrayList<>();
        ViewGroup list = screen.findViewById(R.id.apk_list);
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_update_app_name)).getText().toString());
        // Sorted so the assertions do not depend on the list's order.
        names.sort(null);
        return names;
    }

    @Test
    public void installsAndDeletesFinishedDownloadsDownToTheEmptyPanel() throws Exception {
        List<PhrikeAppEntity> downloads = new ArrayList<>();
        downloads.add(download(107, "com.example.tvapps.chess", "Chess Master", "chess-201.apk", 201, "2.0.1"));
        downloads.add(download(104, "com.example.tvapps.radio", "Radio Wave", "radio-30.apk", 30, "3.0.0"));
        downloads.add(download(108, "com.example.tvapps.blocks", "Tetra Blocks", "blocks-11.apk", 11, "1.1.0"));
        installerScreens();
        // the user left the app while they downloaded: their installs wait for the APK manager
        BaseActivity.paused = true;
        PhrikeManager.getInstance().startAll(downloads);
        // Settling and then three seconds give all three downloads time to finish before home is
        // opened.
        host.settle();
        host.run(3000);

        Activity home = open(() -> LinkRouter.route(app, "dbstore://appstorehome"));
        // Dismisses the dialog that home shows on opening, so the next click reaches the home
        // screen.
        ShadowDialog.getLatestDialog().dismiss();
        Activity apks = open(() -> home.findViewById(R.id.home_title_clean).performClick());
        assertTrue(apks instanceof ApkActivity);
        assertEquals("[Chess Master, Radio Wave, Tetra Blocks]", names(apks).toString());
        assertTrue(texts(apks.findViewById(R.id.apk_list)).contains("Version: 2.0.1"));

        launcher("com.example.tvapps.chess");
        press(apks, "Chess Master", "key DPAD_CENTER");
        // The log is the failure message, so a miss prints the host's whole log.
        assertTrue(log.toString(), log.toString().contains("installed com.example.tvapps.chess 2.0.1"));
        assertEquals("[Radio Wave, Tetra Blocks]", names(apks).toString());

        press(apks, "Radio Wave", "key MENU");
        Dialog actions = ShadowDialog.getLatestDialog();
        assertTrue(actions instanceof ApkActionDialog);
        assertEquals("[Install, Delete]", texts(actions.getWindow().getDecorView()).toString());
        // rl3 is the Delete entry; clicking it opens a confirmation instead of deleting at once.
        click(actions.findViewById(R.id.rl3), 300);
        assertEquals("[Delete this installation package?, OK, Cancel]", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        // btn_exit confirms here: after it, the radio package is gone from the list.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit), 500);
        assertEquals("[Tetra Blocks]", names(apks).toString());

        click(apks.findViewById(R.id.delete_layout), 300);
        assertEquals("[Delete all installation packages?, OK, Cancel]", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit), 500);
        assertEquals("[]", names(apks).toString());
        // With nothing left, the delete-all control hides and the empty-panel text shows.
        assertEquals(View.GONE, apks.findViewById(R.id.delete_layout).getVisibility());
        assertTrue(texts(apks.getWindow().getDecorView()).contains("No installation packages"));

        steps("key BACK");
        // Reopening the manager shows the deletions outlast the first screen.
        Activity again = open(() -> home.findViewById(R.id.home_title_clean).performClick());
        assertEquals("[]", names(again).toString());
    }

    private static View find(View v, String text) {
        // contentEquals compares the displayed CharSequence directly; the search is depth-first
        // and the first match wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
