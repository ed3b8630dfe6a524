/*
 * Sends package broadcasts through the application and records each CarpoEvent that comes out on
 * the EventBus as "package type result". A finished Phrike download for the same package is set up
 * first, so the test can check that the package's arrival ends its install mark and drops its task
 * record. Then a fresh install, an update (REMOVED and ADDED both with replacing, then REPLACED)
 * and an uninstall must each give exactly one event. A package with no launcher activity must give
 * none.
 */
package com.galbelix.store.appstore.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.dalsaria.phrike.ApkServer;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.ui.update.InstalledAppsCase;
import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.install.InstallHelper;
import com.galbelix.store.provider.module.phrike.PhrikeEntities;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.rx.bus.EventBus;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The package broadcasts, as the receiver registered at start turns them into the app's install events. */
public class PackageChangeReceiverTest extends InstalledAppsCase {
    /**
     * The package inside chess-201.apk; the download entity and the broadcasts use the same name.
     */
    private static final String CHESS = "com.example.tvapps.chess";
    /**
     * Each event is kept as one string, so a whole sequence can be checked against a single
     * List.toString().
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Data is a package: URI and EXTRA_REPLACING is always set, as with system package broadcasts;
     * the 300 ms run lets the receiver and the work it starts finish before the caller asserts.
     */
    private void broadcast(String action, String pkg, boolean replacing) throws Exception {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, replacing));
        host.run(300);
    }

    @Test
    public void addedReplacedAndRemovedBecomeInstallEventsAndEndTheDownload() throws Exception {
        // Subscribed before any broadcast is sent, so the first event is not missed.
        EventBus.getInstance().register(CarpoEvent.class).getProcessor()
                .subscribe(e -> events.add(e.getPackageName() + " " + e.getCarpoEventType() + " " + e.getCarpoEventResultType()));
        // a finished download whose install the system has not reported yet
        byte[] apk = Files.readAllBytes(Paths.get("stubs/com/emotn/apistub/files/chess-201.apk"));
        BaseActivity.paused = true;
        PhrikeManager.getInstance().startTask(PhrikeEntities.createEntity(107, base + "/files/chess-201.apk", null, null,
                (long) apk.length, ApkServer.md5(apk), CHESS, 201, "Chess Master", "", "2.0.1"));
        host.settle();
        // Two seconds of host time for the download to complete; the entity must still exist
        // afterwards, since no install has been reported yet.
        host.run(2000);
        assertNotNull(PhrikeManager.getInstance().getEntity("107"));
        // Marked as installing, as during a real install; the ADDED broadcast must clear this
        // mark.
        InstallHelper.markInstalling(CHESS);

        installed("chess-201.apk");
        broadcast(Intent.ACTION_PACKAGE_ADDED, CHESS, false);
        // Exactly one event: INSTALL with SUCCESS.
        assertEquals("[" + CHESS + " INSTALL SUCCESS]", events.toString());
        assertFalse(InstallHelper.isInstalling(CHESS));
        // Once the package is added, the finished task's record is gone.
        assertNull(PhrikeManager.getInstance().getEntity("107"));

        events.clear();
        // The three broadcasts of an update in the order Android sends them; together they must
        // give a single UPDATE event, not an uninstall and an install.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, CHESS, true);
        broadcast(Intent.ACTION_PACKAGE_ADDED, CHESS, true);
        broadcast(Intent.ACTION_PACKAGE_REPLACED, CHESS, false);
        assertEquals("[" + CHESS + " UPDATE SUCCESS]", events.toString());

        events.clear();
        // Removed from the package manager before the broadcast, so the receiver sees the package
        // as really gone.
        shadowOf(app.getPackageManager()).deletePackage(CHESS);
        broadcast(Intent.ACTION_PACKAGE_REMOVED, CHESS, false);
        // an app with no launcher activity gives no install event
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.service", false);
        // Only the chess uninstall event; the ADDED for the service package added nothing.
        assertEquals("[" + CHESS + " UNINSTALL SUCCESS]", events.toString());
    }
}
