/*
 * Exercises the store's own update dialog that the home shows when the API stub offers a newer
 * version. offered() opens the home through HomeActivityTest and returns the AppUpdateDialog once
 * it is showing. One test accepts the optional update and runs the started services until an APK
 * install intent appears. Another posts download events on the EventBus to check that only the
 * dialog's own download closes it. The last replaces the offer with a forced one built in the
 * test.
 */
package com.galbelix.store.appstore.ui.home.appupdate;

import static com.galbelix.store.appstore.ui.home.HomeActivityTest.await;
import static com.galbelix.store.appstore.ui.home.HomeActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.carpo.PackageSystem;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.emotn.apistub.ApiStub;
import com.emotn.browser.R;
import com.galbelix.store.appstore.ui.home.HomeActivity;
import com.galbelix.store.appstore.ui.home.HomeActivityTest;
import com.galbelix.store.provider.bll.application.configuration.phrike.PhrikeAppDownloadEvent;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateEntity;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.rx.bus.EventBus;

import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The store's self-update dialog on the home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class AppUpdateDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startApiStub() throws Exception {
        ApiStub.start();
    }

    /** The home opens and the stand-in offers version 2.0.0 of the store (optional). */
    private AppUpdateDialog offered() {
        HomeActivityTest.openHome(app);
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AppUpdateDialog && d.isShowing()));
        // Returns the first AppUpdateDialog ever shown in this test, which the await above proves
        // is showing.
        return (AppUpdateDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AppUpdateDialog).findFirst().get();
    }

    /**
     * A finished download event body: the given id, status completed, progress 100.
     */
    private static PhrikeAppEntity download(String id) {
        PhrikeAppEntity entity = new PhrikeAppEntity();
        entity.setDownloadId(id);
        entity.setDownloadStatus(DownloadStatus.completed);
        entity.setDownloadProgress(100f);
        return entity;
    }

    /** This build as installed: signed with the key of the stand-in's store APKs. */
    private void signedLikeTheUpdates() throws Exception {
        // A path relative to the working directory the tests run in.
        try (JarFile apk = new JarFile("stubs/com/emotn/apistub/files/browser-200.apk")) {
            JarEntry manifest = apk.getJarEntry("AndroidManifest.xml");
            try (InputStream in = apk.getInputStream(manifest)) {
                // JarEntry.getCertificates returns null until the entry's stream has been read to
                // its end, so this loop only drains the bytes.
                while (in.read() != -1) {
                    // the certificates are known once the entry is read
                }
            }
            PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            // The first certificate's encoded form becomes the only signature of this app's
            // package record.
            self.signatures = new Signature[]{new Signature(manifest.getCertificates()[0].getEncoded())};
        }
    }

    @Test
    public void theNewVersionDownloadsAndInstalls() throws Exception {
        new PackageSystem(app);
        signedLikeTheUpdates();
        AppUpdateDialog dialog = offered();
        // Taking the non-forced download button switches the dialog to its progress area.
        dialog.findViewById(R.id.dialog_update_download_noforce).performClick();
        assertTrue(dialog.findViewById(R.id.dialog_updateing_app_rl).isShown());

        Intent[] installer = new Intent[1];
        await(() -> {
            HomeActivityTest.runServices(app);
            // Each poll first runs any services the download started, then checks for a started
            // activity. Once found, the intent stays in the array, so later polls do not pull
            // another one off the queue.
            return installer[0] != null || (installer[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        // The MIME type Android uses for APK files. The dialog must already be closed by then.
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void itFollowsOnlyItsOwnDownload() {
        AppUpdateDialog dialog = offered();
        // A completed event for download id 107 leaves the dialog up. Only the event for id 1
        // closes it.
        EventBus.getInstance().post(new PhrikeAppDownloadEvent(download("107")));
        HomeActivityTest.settle();
        assertTrue(dialog.isShowing());
        EventBus.getInstance().post(new PhrikeAppDownloadEvent(download("1")));
        await(() -> !dialog.isShowing());
    }

    @Test
    public void aForcedUpdateCannotBeDismissedAndClosingItEndsTheApp() {
        AppUpdateDialog optional = offered();
        // The optional offer is closed first, so the forced dialog shown next is the latest one.
        optional.dismiss();
        HomeActivity home = (HomeActivity) optional.getOwnerActivity();
        HomeUpdateEntity forced = new HomeUpdateEntity();
        forced.setId(1);
        // An isforce value of 1 hides the cancel button.
        forced.setIsforce(1);
        forced.setTitle("Browser");
        home.showUpdate(forced);
        AppUpdateDialog dialog = (AppUpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_update_cancel).getVisibility());

        // BACK neither closes the forced dialog nor finishes the home. Only dismissing it ends the
        // activity, after the posted work has run.
        press(dialog.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());
        dialog.dismiss();
        HomeActivityTest.settle();
        assertTrue(home.isFinishing());
    }
}
