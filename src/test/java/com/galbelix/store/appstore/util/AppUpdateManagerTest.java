/*
 * Tests AppUpdateManager against packages installed through InstalledAppsCase. checkUpdate posts
 * the installed package names with their version codes to /a1/nav/checkupdate, keeps how many have
 * newer versions and publishes that count on the EventBus. A package-removed broadcast for an app
 * with an update publishes an UpdateEvent for it, followed by the lowered count. A later check
 * that finds no updates left brings the count to zero. Version names are compared part by part as
 * numbers.
 */
package com.galbelix.store.appstore.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.emotn.apistub.ApiStub;
import com.galbelix.store.appstore.ui.home.event.HomeUpdateAppEvent;
import com.galbelix.store.appstore.ui.home.event.UpdateEvent;
import com.galbelix.store.appstore.ui.update.InstalledAppsCase;
import com.galbelix.store.provider.rx.bus.EventBus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The update check at the home's start and the count kept in step with the installed apps. */
public class AppUpdateManagerTest extends InstalledAppsCase {

    @Test
    public void theCheckCountsTheNewerInstalledAppsAndAnUninstallTakesItsEntryOff() throws Exception {
        List<String> events = new ArrayList<>();
        // Subscribing before anything is installed or checked records every event in order, each
        // turned into one line so the sequence can be compared as a single string.
        EventBus.getInstance().register(HomeUpdateAppEvent.class).getProcessor()
                .subscribe(e -> events.add("count " + e.getUpdateNum() + " (" + e.getCode() + ")"));
        EventBus.getInstance().register(UpdateEvent.class).getProcessor()
                .subscribe(e -> events.add(e.getPackageName() + " " + e.getAppName() + " at " + e.getPosition()));
        installed("player-10.apk");
        installed("kids-3.apk");

        AppUpdateManager.getInstance().checkUpdate(app);
        host.run(1500);
        List<Map<String, String>> checks = ApiStub.posted("/a1/nav/checkupdate");
        // packagenames is a comma-separated list of package:versionCode, sorted here so the
        // comparison does not depend on the order sent.
        List<String> sent = Arrays.asList(checks.get(checks.size() - 1).get("packagenames").split(","));
        sent.sort(null);
        assertEquals("[" + KIDS + ":3, " + PLAYER + ":10]", sent.toString());
        // The check produces exactly one count event, with 1 update and code 1.
        assertEquals("[count 1 (1)]", events.toString());
        assertEquals(1, AppUpdateManager.getInstance().getUpdateCount());

        shadowOf(app.getPackageManager()).deletePackage(PLAYER);
        // The package is deleted and the removed broadcast is sent by hand with a package: URI, as
        // after an uninstall.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PLAYER)));
        host.run(500);
        // The removal yields an UpdateEvent for Sky Player at position 0, then a count of 0 with
        // code 4.
        assertEquals("[count 1 (1), " + PLAYER + " Sky Player at 0, count 0 (4)]", events.toString());
        assertEquals(0, AppUpdateManager.getInstance().getUpdateCount());
    }

    @Test
    public void aCheckWithNoUpdatesLeftClearsTheEarlierOnes() throws Exception {
        installed("player-10.apk");
        AppUpdateManager.getInstance().checkUpdate(app);
        host.run(1500);
        assertEquals(1, AppUpdateManager.getInstance().getUpdateCount());
        // player-13.apk replaces the older install, so the second check finds nothing newer and
        // the count falls from 1 to 0 instead of keeping the earlier entry.
        installed("player-13.apk");
        AppUpdateManager.getInstance().checkUpdate(app);
        host.run(1500);
        assertEquals(0, AppUpdateManager.getInstance().getUpdateCount());
    }

    @Test
    public void versionPartsCompareAsNumbers() throws Exception {
        installed("player-10.apk");
        // Reading the package with GET_SIGNATURES keeps the signer that installed set, so only
        // versionName differs when the package is reinstalled.
        PackageInfo info = app.getPackageManager().getPackageInfo(PLAYER, PackageManager.GET_SIGNATURES);
        // newer than the stand-in's 1.3.0
        info.versionName = "1.10.0";
        shadowOf(app.getPackageManager()).installPackage(info);
        AppUpdateManager.getInstance().checkUpdate(app);
        host.run(1500);
        // As strings, 1.10.0 would sort before 1.3.0 and count as an update; a count of 0 shows
        // that 10 is compared with 3 as numbers.
        assertEquals(0, AppUpdateManager.getInstance().getUpdateCount());
    }
}
