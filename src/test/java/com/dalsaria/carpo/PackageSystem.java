/*
 * Robolectric test helper that plays the part of the system package installer. The constructor
 * clears FileProvider's static cache and registers the installer and uninstaller activities with
 * matching intent filters, so the app's install and uninstall intents resolve. Tests copy a
 * resource APK into the cache with apk, then call install or uninstall to change the shadow
 * package manager and broadcast the package change. awaitStarted and await wait for the app's own
 * threads.
 */
package com.dalsaria.carpo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The system's part in the tests: its installer and uninstaller screens, and what it does once the
 * user confirms them (the package is added or removed, and the broadcast goes out).
 */
public class PackageSystem {
    private final Application app;

    public PackageSystem(Application app) {
        this.app = app;
        // FileProvider keeps the roots of the first test's data folder; each test has its own
        try {
            // Reads the private static sCache by reflection; a missing field becomes an
            // AssertionError instead of a stale cache carried into the next test.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // APK views with the content scheme resolve to InstallStart, and deletes with the package
        // scheme resolve to UninstallerActivity.
        screen("InstallStart", Intent.ACTION_VIEW, "content", "application/vnd.android.package-archive");
        screen("UninstallerActivity", Intent.ACTION_DELETE, "package", null);
    }

    private void screen(String name, String action, String scheme, String type) {
        ComponentName component = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller." + name);
        // IfNotPresent keeps a repeated call from adding the component twice.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // Only the installer filter has a MIME type; once a type is set, an intent matches only if
        // its type matches as well.
        if (type != null) {
            try {
                filter.addDataType(type);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Copies a test APK (src/test/resources/carpo) to the app's cache, as a finished download. */
    public String apk(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // getResourceAsStream returns null for a missing resource, and Files.copy then throws
        // NullPointerException.
        try (InputStream in = PackageSystem.class.getResourceAsStream("/carpo/" + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getPath();
    }

    public void install(String apkPath, Signature signature) {
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        // A null signature leaves the package unsigned; otherwise it gets exactly this one
        // signature, replacing whatever the archive info held.
        info.signatures = signature == null ? null : new Signature[]{signature};
        shadowOf(app.getPackageManager()).installPackage(info);
        broadcast(Intent.ACTION_PACKAGE_ADDED, info.packageName);
    }

    public void uninstall(String packageName) {
        shadowOf(app.getPackageManager()).deletePackage(packageName);
        broadcast(Intent.ACTION_PACKAGE_REMOVED, packageName);
    }

    private void broadcast(String action, String packageName) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        // Idling the main looper delivers the broadcast to registered receivers before this method
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, waiting for the installer's worker threads. */
    public Intent awaitStarted() {
        // A one-element array lets the lambda hand the intent it found back out.
        Intent[] started = new Intent[1];
        // getNextStartedActivity also removes the intent from the queue, so each call returns the
        // next screen that was started.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    public static void await(BooleanSupplier condition) {
        // Up to 1000 rounds with a 10 ms sleep each, about ten seconds in all; each round first
        // drains the main looper, so posted work runs before the condition is checked.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
