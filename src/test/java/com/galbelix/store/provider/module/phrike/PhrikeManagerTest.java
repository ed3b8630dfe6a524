/*
 * Runs PhrikeManager downloads against an ApkServer on loopback, with the test delivering the
 * service intents the system would. pump drains the main looper and hands each started-service
 * intent to one PhrikeDownloadService instance. setUp clears the database and dispatcher
 * singletons so each test begins with an empty store, and the static listener records results in
 * shared collections. Every entity uses download id "42". The tests cover a full download with an
 * md5 check, pause and resume with a range request, chunked bodies, url fallback, md5 failure,
 * bulk start and stop, deletion, and the foreground start.
 */
package com.galbelix.store.provider.module.phrike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dalsaria.phrike.ApkServer;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.aidl.listener.DownloadListener;
import com.dalsaria.phrike.core.DownloadDispatcher;
import com.dalsaria.phrike.core.PhrikeDownloadService;
import com.dalsaria.phrike.db.EntityDatabase;
import com.galbelix.store.provider.dal.phrike.PhrikeAppEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** Downloads through PhrikeManager and PhrikeDownloadService from a loopback server; the test plays the system (delivers service intents). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhrikeManagerTest {
    /**
     * changed keeps the last status per download id from onDownloadComplete, and await polls it.
     * finished lists ids in the order of onProgress calls. Both are static because the listener is
     * static, and setUp clears them.
     */
    static final Map<String, DownloadStatus> changed = new ConcurrentHashMap<>();
    static final List<String> finished = new CopyOnWriteArrayList<>();
    static final DownloadListener LISTENER = new DownloadListener() {
        public void onDownloadStart(DownloadEntityParent e) {}
        public void onDownloadError(DownloadEntityParent e, String msg) {}
        public void onDownloadPaused(DownloadEntityParent e) {}
        public void onDownloadCanceled(DownloadEntityParent e) {}
        public void onDownloadSuccess(DownloadEntityParent e, String path) {}
        public void onDownloadFailed(DownloadEntityParent e, String reason) {}
        public void onInstallStart(DownloadEntityParent e, String apkPath) {}
        public void onProgress(DownloadEntityParent e, int retries) { finished.add(e.getDownloadId()); }
        public void onDownloadComplete(DownloadEntityParent e) { changed.put(e.getDownloadId(), e.getDownloadStatus()); }
    };

    private Application app;
    private ApkServer server;
    private PhrikeDownloadService service;
    private final PhrikeManager manager = PhrikeManager.getInstance();

    @Before
    public void setUp() throws Exception {
        for (Field f : new Field[]{EntityDatabase.class.getDeclaredField("instance"), DownloadDispatcher.class.getDeclaredField("INSTANCE")}) {
            f.setAccessible(true);
            f.set(null, null); // a fresh start of the process
        }
        app = RuntimeEnvironment.getApplication();
        server = new ApkServer();
        changed.clear();
        finished.clear();
        // The manager is initialised with the recording listener before the service is built, and
        // that service then receives every command pump delivers.
        manager.init(app, LISTENER, false);
        service = Robolectric.buildService(PhrikeDownloadService.class).create().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private PhrikeAppEntity entity(String url1, String url2, String url3, String md5) {
        return PhrikeEntities.createEntity(42, url1, url2, url3, (long) server.body.length, md5, "com.demo", 3, "Demo", "icon", "1.0");
    }

    private void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        // Each started-service intent goes to the same service in start order with start id 1. The
        // looper is idled again for any work those commands post.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(i, 0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(DownloadStatus status) throws InterruptedException {
        // Polls for up to 20 s and pumps on every round so commands keep moving. The assertion
        // message shows the last status seen.
        for (long end = System.currentTimeMillis() + 20000; changed.get("42") != status; Thread.sleep(10)) {
            assertTrue("waiting for " + status + ", is " + changed.get("42"), System.currentTimeMillis() < end);
            pump();
        }
    }

    /** Waits until the gated server has sent half of the file, and past the manager's 400 ms command throttle. */
    private void awaitHalf() throws InterruptedException {
        while (server.requests.isEmpty()) pump();
        Thread.sleep(500);
        pump();
    }

    private byte[] fileOf(PhrikeAppEntity e) throws Exception {
        // Reads the file at the path stored in the entity.
        return Files.readAllBytes(new File(e.getDownloadFilePath()).toPath());
    }

    @Test
    public void startDownloadsToFinishWithMd5AndReadsRecheckTheFile() throws Exception {
        // The md5 is computed from the server's own body, so verification passes.
        manager.startTask(entity(server.url("/app.apk"), null, null, ApkServer.md5(server.body)));
        await(DownloadStatus.completed);
        // onProgress was called exactly once, for id 42.
        assertEquals(Collections.singletonList("42"), finished);

        PhrikeAppEntity stored = manager.getEntity("42");
        assertEquals(DownloadStatus.completed, stored.getDownloadStatus());
        assertEquals(Long.valueOf(server.body.length), stored.getCurrentLength());
        assertEquals(Integer.valueOf(3), stored.getVersionCode());
        assertNull(stored.getExtraInfo());
        assertArrayEquals(server.body, fileOf(stored));
        assertEquals(1, manager.getAllEntities().size());

        File file = new File(stored.getDownloadFilePath());
        // Overwriting the file with three bytes makes the next getEntity recheck it. The status
        // falls back to idle and the file is deleted.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        assertEquals(DownloadStatus.idle, manager.getEntity("42").getDownloadStatus());
        assertFalse(file.exists());
    }

    @Test
    public void pauseThenResumeAfterServiceRestartContinuesWithRange() throws Exception {
        // The gated server holds back the second half until the latch is counted down, so the
        // pause lands mid-file.
        server.gate = new CountDownLatch(1);
        manager.startTask(entity(server.url("/app.apk"), null, null, ApkServer.md5(server.body)));
        awaitHalf();
        manager.pauseTask(manager.getEntity("42"));
        pump();
        server.gate.countDown();
        await(DownloadStatus.paused);

        // A new service instance takes the resume, so resuming can't rely on the old instance's
        // state.
        service = Robolectric.buildService(PhrikeDownloadService.class).create().get();
        PhrikeAppEntity paused = manager.getEntity("42");
        long done = paused.getCurrentLength();
        assertTrue(done > 0 && done < server.body.length);
        // 450 ms passes the manager's 400 ms command throttle since the pause.
        Thread.sleep(450);
        manager.resumeTask(paused);
        await(DownloadStatus.completed);
        // The resume asks for the range one byte before the stored length. If 500 bytes were kept,
        // the request is "bytes=499-", and the file still matches the body exactly.
        assertEquals("/app.apk bytes=" + (done - 1) + "-", server.requests.get(1));
        assertArrayEquals(server.body, fileOf(manager.getEntity("42")));
    }

    @Test
    public void aFileSentWithoutALengthDownloads() throws Exception {
        // With chunked transfer no Content-Length is sent, and the download still completes
        // against the length the entity declares.
        server.chunked = true;
        manager.startTask(entity(server.url("/app.apk"), null, null, ApkServer.md5(server.body)));
        await(DownloadStatus.completed);
        assertArrayEquals(server.body, fileOf(manager.getEntity("42")));
    }

    @Test
    public void failingMainUrlFallsBackToTheOtherTwo() throws Exception {
        // The main url returns 404 and the second 500, and each url is requested exactly once
        // before the third succeeds.
        manager.startTask(entity(server.url("/404"), server.url("/500"), server.url("/app.apk"), ApkServer.md5(server.body)));
        await(DownloadStatus.completed);
        assertEquals(Arrays.asList("/404", "/500", "/app.apk"), server.requests);
        assertArrayEquals(server.body, fileOf(manager.getEntity("42")));
    }

    @Test
    public void badMd5IsRetriedThenResetAndPaused() throws Exception {
        // A wrong md5 with "" as the second url and null as the third. The main url is fetched
        // three times, then the entity is reset to length 0 and an empty path and left paused, and
        // onProgress is never called.
        manager.startTask(entity(server.url("/app.apk"), "", null, "0123456789abcdef0123456789abcdef"));
        await(DownloadStatus.paused);
        assertEquals(Arrays.asList("/app.apk", "/app.apk", "/app.apk"), server.requests);
        assertTrue(finished.isEmpty());
        PhrikeAppEntity stored = manager.getEntity("42");
        assertEquals(Long.valueOf(0), stored.getCurrentLength());
        assertEquals("", stored.getDownloadFilePath());
    }

    @Test
    public void pauseAllStartAllThenDelete() throws Exception {
        server.gate = new CountDownLatch(1);
        // startAll and stopAll follow the same pause-and-resume path as the single-task calls, for
        // a list.
        manager.startAll(Collections.singletonList(entity(server.url("/app.apk"), null, null, ApkServer.md5(server.body))));
        awaitHalf();
        manager.stopAll();
        pump();
        server.gate.countDown();
        await(DownloadStatus.paused);
        Thread.sleep(450);
        manager.startAll(Collections.singletonList(manager.getEntity("42")));
        await(DownloadStatus.completed);
        File file = new File(manager.getEntity("42").getDownloadFilePath());
        assertTrue(file.exists());

        // After the removal is pumped, both the record and the file are gone.
        manager.removeTask("42");
        pump();
        assertNull(manager.getEntity("42"));
        assertFalse(file.exists());
    }

    @Test
    public void aRunningDownloadThatIsDeletedLeavesNoRecord() throws Exception {
        server.gate = new CountDownLatch(1);
        manager.startTask(entity(server.url("/app.apk"), null, null, ApkServer.md5(server.body)));
        awaitHalf();
        manager.removeTask("42");
        pump();
        server.gate.countDown();
        // After the gate opens, about 50 pump rounds of 10 ms each give the running transfer time
        // to finish, and no record reappears.
        for (int i = 0; i < 50; i++, Thread.sleep(10)) pump();
        assertNull(manager.getEntity("42"));
    }

    /** Background start refused: the manager falls back to startForegroundService, and the service goes foreground. */
    @Test
    @Config(application = RefusingApp.class)
    public void serviceStartedInForegroundCallsStartForeground() {
        // This is the intent from setUp's init. Because RefusingApp refuses startService, it
        // reached the service through the foreground fallback. Delivering it makes the service
        // post a foreground notification.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, PhrikeDownloadService.class), started.getComponent());
        service.onStartCommand(started, 0, 1);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    /**
     * Throws IllegalStateException on every startService call, so under this config no plain
     * service start ever succeeds.
     */
    public static class RefusingApp extends Application {
        @Override
        public ComponentName startService(Intent service) {
            throw new IllegalStateException("Not allowed to start service: app is in background");
        }
    }
}
