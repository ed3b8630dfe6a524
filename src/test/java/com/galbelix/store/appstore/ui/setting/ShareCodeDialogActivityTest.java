/*
 * Reaches the share-code keyboard from the launched program and types six-character codes on it. A
 * known code opens ShareCodeActivity, where the listed app is downloaded, installed through the
 * host's installer screens and reported to the server's share counter. An unknown code shows the
 * server's message in a SingleButtonDialog, clears the typed code and leaves the keyboard screen
 * on top.
 */
package com.galbelix.store.appstore.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dalsaria.carpo.PackageSystem;
import com.emotn.apistub.ApiStub;
import com.emotn.browser.R;
import com.galbelix.store.appstore.ui.detail.dialog.view.SingleButtonDialog;
import com.galbelix.store.appstore.ui.share.ShareCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The store's title bar opens the share-code keyboard. */
public class ShareCodeDialogActivityTest extends UserCase {

    @Before
    public void openShareCode() throws Exception {
        // Moves the focus and presses OK, waits 2500, then goes BACK before the share-code click;
        // the click is made on whatever screen is on top after BACK.
        steps("key DPAD_DOWN", "key DPAD_RIGHT", "wait 500", "key DPAD_DOWN", "key DPAD_CENTER", "wait 2500", "key BACK",
                "click home_title_share_code", "wait 1000");
    }

    /**
     * Presses one keyboard key per character on the top screen, then waits 1500 so the code has
     * been checked before the caller asserts anything.
     */
    private void type(String code) throws Exception {
        for (char c : code.toCharArray()) press(host.top().findViewById(R.id.keyboard_vrv), String.valueOf(c));
        steps("wait 1500");
    }

    @Test
    public void sharedAppIsDownloadedInstalledAndCounted() throws Exception {
        // Sets up the host's installer screens on the application so the later download can be
        // installed; the instance is not kept.
        new PackageSystem(RuntimeEnvironment.getApplication());
        type("TV2024");
        assertTrue(host.top() instanceof ShareCodeActivity);
        assertEquals("Family picks", text(R.id.act_share_code_nickname));
        press("Kids Cartoons");
        steps("wait 5000");
        // log holds the host's output, where the install is reported, and it doubles as the
        // failure message.
        assertTrue(log.toString(), log.toString().contains("installed com.example.tvapps.kids"));
        assertEquals("Installed", text(R.id.item_share_code_tag));
        // The last post to /a1/share/shareInc must carry appid 103, the app that was just
        // installed.
        List<Map<String, String>> counted = ApiStub.posted("/a1/share/shareInc");
        assertEquals("103", counted.get(counted.size() - 1).get("appid"));
    }

    @Test
    public void wrongCodeShowsTheServerMessageAndClearsTheCode() throws Exception {
        type("ABCDEF");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SingleButtonDialog && dialog.isShowing());
        assertEquals("No share with this code", ((TextView) dialog.findViewById(R.id.exit_title)).getText().toString());
        // An empty edit_1 shows that the typed code was cleared after the error.
        assertEquals("", text(R.id.edit_1));
        assertTrue(host.top() instanceof ShareCodeDialogActivity);
    }
}
