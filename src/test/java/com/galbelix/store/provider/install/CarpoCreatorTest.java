package com.galbelix.store.provider.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.paulwalker.InstallerListener;
import com.dalsaria.carpo.result.EmInstallerFailedType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarpoCreatorTest {
    private Application app;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        CarpoCreator.getInstance().setInstallListener(new InstallerListener() {
            public void onInstallSuccess(String taskId, String pkg, String filePath, boolean isUpdate) { events.add("SUCCESS " + pkg); }
            public void onInstallFailed(String taskId, String pkg, boolean isInstall, EmInstallerFailedType t, String msg) { events.add("FAILURE " + pkg + " " + t + " " + msg); }
            public void onInstallCancelled(String taskId, String pkg) { events.add("CANCEL " + pkg); }
            public void onTaskStarted(String taskId, String pkg, boolean isInstall) { events.add("START " + pkg); }
            public void onUninstallSuccess(String taskId, String pkg) { events.add("UNINSTALLED " + pkg); }
            public void onUninstallCancelled(String taskId, String pkg) { events.add("UCANCEL " + pkg); }
            public void onTaskWaiting(String taskId, String pkg, boolean isInstall) { events.add("WAITING " + pkg); }
        });
        // the system's package installer and uninstaller screens
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("content");
        try {
            view.addDataType("application/vnd.android.package-archive");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, view);
        ComponentName uninstaller = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.UninstallerActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(uninstaller);
        IntentFilter delete = new IntentFilter(Intent.ACTION_DELETE);
        delete.addCategory(Intent.CATEGORY_DEFAULT);
        delete.addDataScheme("package");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(uninstaller, delete);
    }

    private String apk(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        try (InputStream in = getClass().getResourceAsStream("/carpo/" + name)) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f.getPath();
    }

    /** What the system does once the user confirms the installer screen. */
    private void systemInstalls(String path) {
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(path, 0);
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent awaitStarted() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started; events " + events);
    }

    private void awaitEvent(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(event + " not in " + events, events.contains(event));
    }

    @Test
    public void twoInstallsInARowTheSecondStartsWhenTheFirstIsAdded() throws Exception {
        String one = apk("one_v1.apk");
        String two = apk("two_v1.apk");
        // the remote install screen gives every install the same task id
        CarpoCreator.getInstance().install(app, "9999999", one, "com.carpo.test.one");
        CarpoCreator.getInstance().install(app, "9999999", two, "com.carpo.test.two");

        Intent first = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertEquals("content://com.emotn.browser.provider/cache/one_v1.apk", first.getData().toString());
        assertEquals(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING, CarpoCreator.getInstance().queryStatus("com.carpo.test.one", true));
        assertEquals(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_IDLE, CarpoCreator.getInstance().queryStatus("com.carpo.test.two", true));

        systemInstalls(one);
        Intent second = awaitStarted();
        assertEquals("content://com.emotn.browser.provider/cache/two_v1.apk", second.getData().toString());
        awaitEvent("SUCCESS com.carpo.test.one");
        assertEquals(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_REMOVED, CarpoCreator.getInstance().queryStatus("com.carpo.test.one", true));

        systemInstalls(two);
        awaitEvent("SUCCESS com.carpo.test.two");
        System.out.println(events);
    }
}
