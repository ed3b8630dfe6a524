/*
 * Runs the Phrike download engine end to end with PhrikeDownloadListener as its listener. An APK
 * is served locally and a task is started. The test then pumps the download service and the main
 * looper until an installer activity starts. It checks the file given to the installer, the first
 * and last statuses sent as PhrikeAppDownloadEvent on the event bus, and the report posted to the
 * API server. Engine singletons are cleared before and after, so each run starts with the current
 * application.
 */
package com.galbelix.store.appstore.download.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalsaria.carpo.PackageSystem;
import com.dalsaria.phrike.ApkServer;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.core.DownloadDispatcher;
import com.dalsaria.phrike.core.PhrikeDownloadService;
import com.dalsaria.phrike.db.EntityDatabase;
import com.emotn.apistub.ApiStub;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.provider.ProviderTestCase;
import com.galbelix.store.provider.bll.application.configuration.phrike.PhrikeAppDownloadEvent;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;
import com.galbelix.store.provider.module.phrike.PhrikeEntities;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.rx.bus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhrikeDownloadListenerTest extends ProviderTestCase {

    /** A fresh start of the process before and after: the engine's singletons hold the test's application. */
    @Before
    @After
    public void freshEngine() throws Exception {
        // The static fields are set to null by reflection, so the next getInstance builds new
        // objects.
        for (Field f : new Field[]{EntityDatabase.class.getDeclaredField("instance"), DownloadDispatcher.class.getDeclaredField("INSTANCE")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** As AppStoreApplication joins them: the engine's callbacks become refresh events, reports and an install. */
    @Test
    public void finishedDownloadRefreshesTheScreensIsReportedAndGoesToTheInstaller() throws Exception {
        PackageSystem system = new PackageSystem(app);
        // The served bytes come from the test APK that PackageSystem provides.
        byte[] apk = Files.readAllBytes(new File(system.apk("one_v1.apk")).toPath());
        EventBusHelper.registerEventHandler();
        // Copy-on-write, so the failure message can print the list while events still arrive.
        List<DownloadStatus> seen = new CopyOnWriteArrayList<>();
        EventBus.getInstance().register(PhrikeAppDownloadEvent.class).getProcessor()
                .subscribe(e -> seen.add(e.getAppEntity().getDownloadStatus()));
        PhrikeManager.getInstance().init(app, new PhrikeDownloadListener(), false);
        // The service is created by hand; the loop below feeds it the intents the app starts.
        PhrikeDownloadService service = Robolectric.buildService(PhrikeDownloadService.class).create().get();

        try (ApkServer server = new ApkServer(apk)) {
            // Id 42, the server's URL, the exact length and the MD5 of the bytes describe the
            // task.
            PhrikeAppEntity entity = PhrikeEntities.createEntity(42, server.url("/app.apk"), null, null, (long) apk.length,
                    ApkServer.md5(apk), "com.carpo.test.one", 1, "One", "icon", "1.0");
            entity.setSource(1);
            PhrikeManager.getInstance().startTask(entity);
            Intent installer = null;
            // Polls every 10 ms for at most 20 seconds. Each round feeds every queued service
            // intent to the service, runs the main looper, then looks for a started activity.
            for (long end = System.currentTimeMillis() + 20000; installer == null; Thread.sleep(10)) {
                assertTrue("no installer, events " + seen, System.currentTimeMillis() < end);
                for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) service.onStartCommand(i, 0, 1);
                shadowOf(Looper.getMainLooper()).idle();
                installer = shadowOf(app).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            File file = new File(PhrikeManager.getInstance().getEntity("42").getDownloadFilePath());
            // The installer's URI must end in the downloaded file's name.
            assertTrue(installer.getData().toString().endsWith("/" + file.getName()));
            // The first event must be connecting and the last completed.
            assertEquals(DownloadStatus.connecting, seen.get(0));
            assertEquals(DownloadStatus.completed, seen.get(seen.size() - 1));
            Map<String, String>[] report = new Map[1];
            // Waits for a report posted to /a1/log/errup whose apkinfo names this download's URL.
            PackageSystem.await(() -> {
                for (Map<String, String> r : ApiStub.posted("/a1/log/errup")) {
                    if (String.valueOf(r.get("apkinfo")).contains(server.url("/app.apk"))) report[0] = r;
                }
                return report[0] != null;
            });
            // The report must carry status 1 and a downinfo with downFinalStatus 2.
            assertEquals("1", report[0].get("status"));
            assertTrue(report[0].get("downinfo"), report[0].get("downinfo").contains("\"downFinalStatus\":2"));
        }
    }
}
