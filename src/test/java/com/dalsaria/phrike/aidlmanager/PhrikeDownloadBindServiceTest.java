/*
 * Drives PhrikeDownloadBindService through raw binder transactions, as a caller in another process
 * would. The test itself delivers started-service intents to a PhrikeDownloadService and runs the
 * main looper. The gate holds record "7"'s download from ApkServer at half; an update call cancels
 * it, and saving the record again resumes it to completion. The finished file must match the
 * served bytes in length and MD5.
 */
package com.dalsaria.phrike.aidlmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.dalsaria.phrike.ApkServer;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.aidl.entity.PhrikeDownloadApkEntity;
import com.dalsaria.phrike.core.PhrikeDownloadService;
import com.dalsaria.phrike.db.EntityDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

/** A caller of another process: it speaks the binder's wire format (token, codes, parcels). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhrikeDownloadBindServiceTest {
    /**
     * Offsets from FIRST_CALL_TRANSACTION; AIDL numbers methods in declaration order.
     */
    private static final int INSERT_APK = 0, UPDATE_APK = 3, SAVE_APK = 11, GET_APK_BY_ID = 13;
    private Application app;
    private IBinder binder;
    private PhrikeDownloadService service;

    private Parcel call(int code, PhrikeDownloadApkEntity apk, String id) throws Exception {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken("com.dalsaria.phrike.aidl.PhrikeDownloadManager");
        if (apk != null) {
            // A present-marker of 1 precedes the fields, as AIDL writes a non-null parcelable
            // argument.
            data.writeInt(1);
            apk.writeToParcel(data, 0);
        } else {
            data.writeString(id);
        }
        assertTrue(binder.transact(IBinder.FIRST_CALL_TRANSACTION + code, data, reply, 0));
        // Rewinds the reply so reading starts at its exception header.
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    /** Plays the system: delivers the service intents and the engine's messages, then asks for the record. */
    private PhrikeDownloadApkEntity pumpAndGet() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records started services, so each recorded intent is passed to
        // onStartCommand here.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) service.onStartCommand(i, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Parcel reply = call(GET_APK_BY_ID, null, "7");
        // A leading 0 means the service returned no record.
        return reply.readInt() == 0 ? null : PhrikeDownloadApkEntity.CREATOR.createFromParcel(reply);
    }

    private PhrikeDownloadApkEntity awaitStatus(DownloadStatus status) throws Exception {
        // Polls every 10 ms and fails after 20 seconds, naming the last record seen.
        for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(10)) {
            PhrikeDownloadApkEntity apk = pumpAndGet();
            if (apk != null && apk.getDownloadStatus() == status) return apk;
            assertTrue("waiting for " + status + ": " + apk, System.currentTimeMillis() < end);
        }
    }

    @Test
    public void boundCallerStartsCancelsAndResumes() throws Exception {
        Field db = EntityDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        // Clears the static database singleton so this test does not reuse one left by an earlier
        // test.
        db.set(null, null);
        app = RuntimeEnvironment.getApplication();
        try (ApkServer server = new ApkServer()) {
            binder = Robolectric.buildService(PhrikeDownloadBindService.class).create().get().onBind(new Intent());
            service = Robolectric.buildService(PhrikeDownloadService.class).create().get();
            PhrikeDownloadApkEntity apk = new PhrikeDownloadApkEntity("7", server.url("/app.apk"), "com.demo",
                    ApkServer.md5(server.body), server.body.length, null, null, "Demo", "icon", "1.0", "3");
            // Holds the body after its first half so the update arrives mid-download.
            server.gate = new CountDownLatch(1);
            call(INSERT_APK, apk, null);
            while (server.requests.isEmpty()) pumpAndGet();
            // Gives the download time to receive the first half before the update is sent.
            Thread.sleep(450);

            call(UPDATE_APK, apk, null);
            // Releases the rest of the body once the update has been sent.
            server.gate.countDown();
            awaitStatus(DownloadStatus.cancelled);
            // The engine's last progress may still be stored until its cancel message is handled.
            Thread.sleep(450);
            PhrikeDownloadApkEntity cancelled = pumpAndGet();
            assertEquals(DownloadStatus.cancelled, cancelled.getDownloadStatus());
            // The cancelled record keeps no downloaded length.
            assertEquals(0, cancelled.currentLength);

            // Sending the cancelled record back starts the download again, and it must then
            // finish.
            call(SAVE_APK, cancelled, null);
            PhrikeDownloadApkEntity done = awaitStatus(DownloadStatus.completed);
            assertEquals(server.body.length, new File(done.getDownloadFilePath()).length());
            assertEquals(ApkServer.md5(server.body), com.dalsaria.phrike.util.HashUtils.getFileMd5(new File(done.getDownloadFilePath())));
        }
    }
}
