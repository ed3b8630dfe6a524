/*
 * Base for tests that need apps already on the device. installed reads an APK file, takes its
 * PackageInfo and the manifest's first signer certificate, installs that into Robolectric's
 * package manager and registers a launcher activity for it. installerScreens sets up the host's
 * installer screens. open and click run an action and then let the host settle and run, and texts
 * collects the text of every shown TextView in tree order. The ApiStub server starts once per
 * class, and each test writes host output into log.
 */
package com.galbelix.store.appstore.ui.update;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalsaria.carpo.PackageSystem;
import com.emotn.apistub.ApiStub;
import com.galbelix.store.appstore.run.Host;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The program with the host playing the system: its installer screens, and apps of the API
 * stand-in already installed in some version (with their launcher and signer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public abstract class InstalledAppsCase {
    /**
     * Package names of the apps installed by the player and kids APK files used in the tests.
     */
    protected static final String PLAYER = "com.example.tvapps.player", KIDS = "com.example.tvapps.kids";
    protected static String base;
    protected final ByteArrayOutputStream log = new ByteArrayOutputStream();
    protected final Application app = RuntimeEnvironment.getApplication();
    protected Host host;

    @BeforeClass
    public static void startApiStub() throws Exception {
        base = ApiStub.start();
    }

    @Before
    public void setUpSystem() throws Exception {
        // Out of touch mode, requestFocus also works on views that are focusable but not focusable
        // in touch mode, which the focus-and-key steps depend on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        host = new Host(new PrintStream(log, true));
    }

    protected void installerScreens() {
        new PackageSystem(app);
    }

    /** The system has this APK of the stand-in installed. */
    protected void installed(String apk) throws Exception {
        // The path is relative, so it is resolved against the working directory and the tests must
        // run from the project root.
        File file = new File("stubs/com/emotn/apistub/files/" + apk);
        // getPackageArchiveInfo returns null for a file it cannot parse, and info is then used
        // below without a check.
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
        try (JarFile jar = new JarFile(file)) {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            // JarEntry.getCertificates only returns the signers once the entry's bytes have been
            // read to the end, which is why the manifest is read and thrown away first.
            try (InputStream in = jar.getInputStream(manifest)) {
                in.readAllBytes();
            }
            // Only the first certificate of the manifest entry becomes the package's signature.
            info.signatures = new Signature[]{new Signature(manifest.getCertificates()[0].getEncoded())};
        }
        // A later call for the same package replaces the version that the update check sees, which
        // AppUpdateManagerTest relies on.
        shadowOf(app.getPackageManager()).installPackage(info);
        launcher(info.packageName);
    }

    /** The system resolves the app's launcher activity (without creating the package). */
    protected void launcher(String pkg) {
        // Only the package and class name are filled in; the class name is the package plus
        // .MainActivity and needs no real class behind it.
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = pkg;
        main.activityInfo.name = pkg + ".MainActivity";
        // The intent is MAIN with LAUNCHER limited to this package, so queries for the app's
        // launcher activity resolve to it.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, main);
    }

    /**
     * Runs the start action, settles, runs the host for 2000 and returns whatever activity is then
     * on top, which is not checked to be the one started.
     */
    protected Activity open(Runnable start) throws Exception {
        start.run();
        host.settle();
        host.run(2000);
        return host.top();
    }

    protected void steps(String... lines) throws Exception {
        for (String line : lines) host.step(line);
    }

    protected void click(View v, long wait) throws Exception {
        v.performClick();
        host.settle();
        host.run(wait);
    }

    /**
     * Walks depth-first in child order, putting a view's own text before its children's; children
     * of hidden views are still visited but are not shown either, so they add nothing.
     */
    protected static List<String> texts(View v) {
        List<String> all = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) all.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all;
    }
}
