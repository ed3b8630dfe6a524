/*
 * Drives CarpoCreator's install and uninstall tasks under Robolectric, with PackageSystem acting
 * as the device's package manager and installer screen. Every CarpoEvent posted on the EventBus is
 * recorded as a "TYPE RESULT package [message]" line, so tests compare whole sequences. Installs
 * share one InstallerManager queue for the process: a later task waits until the earlier package
 * is added, and tearDown cancels whatever is left. Further tests cover broadcasts from an outside
 * installer and how openApp picks a launcher entry.
 */
package com.galbelix.store.provider.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.dalsaria.carpo.PackageSystem;
import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.paulwalker.InstallerManager;
import com.emotn.apistub.ApiStub;
import com.galbelix.store.appstore.app.config.install.CarpoInstallListener;
import com.galbelix.store.provider.bll.application.configuration.carpo.CarpoEvent;
import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.module.phrike.PhrikeManager;
import com.galbelix.store.provider.network.retry.RetryRequests;
import com.galbelix.store.provider.rx.bus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarpoCreatorTest {
    private static final String ONE = "com.carpo.test.one";
    private static final String TWO = "com.carpo.test.two";
    private Application app;
    private PackageSystem system;
    /**
     * The list is copy-on-write because installer worker threads add events while the test thread
     * reads them.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Disposable subscription;

    @BeforeClass
    public static void startApiStub() throws Exception {
        // the listener reports installs to the stats host
        ApiStub.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        system = new PackageSystem(app);
        // as the app starts them
        Utils.init(app);
        AppConfig.getInstance().setApplication(app);
        RetryRequests.registerSources();
        PhrikeManager.getInstance().init(app, null, false);
        CarpoCreator.getInstance().setInstallListener(new CarpoInstallListener());
        // The error message is appended only when it isn't null. The line then no longer ends with
        // the package name, which is why eventsOf sees only message-free events.
        subscription = EventBus.getInstance().register(CarpoEvent.class).getProcessor().subscribe(e -> events.add(
                e.getCarpoEventType() + " " + e.getCarpoEventResultType() + " " + e.getPackageName()
                        + (e.getErrMsg() == null ? "" : " " + e.getErrMsg())));
    }

    @After
    public void tearDown() {
        // the installer is one for the process: no task of this test stays queued for the next
        for (String p : List.of(ONE, TWO)) {
            // Each package gets at most three cancels, stopping as soon as its task is removed, so
            // a task that never reaches REMOVED can't hang tearDown.
            for (int i = 0; i < 3 && status(p) != EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_REMOVED; i++) {
                InstallerManager.getInstance().cancelTask(true);
            }
        }
        // Disposing keeps this test's recorder from adding to the next test's list.
        subscription.dispose();
    }

    private List<String> eventsOf(String packageName) {
        // Matches a trailing space plus the package name, so events that carry an error message
        // are left out.
        return events.stream().filter(e -> e.endsWith(" " + packageName)).collect(Collectors.toList());
    }

    private void awaitEvent(String event) {
        // Blocks until the exact line has been recorded, polling through PackageSystem.await.
        PackageSystem.await(() -> events.contains(event));
    }

    private EmInstallerTaskStatus status(String packageName) {
        return CarpoCreator.getInstance().queryStatus(packageName, true);
    }

    @Test
    public void twoInstallsInARowTheSecondStartsOnceTheFirstIsAdded() throws Exception {
        String one = system.apk("one_v1.apk");
        String two = system.apk("two_v1.apk");
        // the remote install screen gives every install the same task id
        CarpoCreator.getInstance().install(app, "9999999", one, ONE);
        CarpoCreator.getInstance().install(app, "9999999", two, TWO);
        CarpoCreator.getInstance().install(app, "9999999", two, TWO);

        // Only ONE's installer screen opens, with the apk exposed as a content uri under cache.
        // TWO stays idle until ONE is added.
        Intent screen = system.awaitStarted();
        assertEquals(Intent.ACTION_VIEW, screen.getAction());
        assertEquals("content://com.emotn.browser.provider/cache/one_v1.apk", screen.getData().toString());
        assertEquals(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING, status(ONE));
        assertEquals(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_IDLE, status(TWO));

        // Installing ONE with no signature plays the user's confirmation. That frees the queue,
        // and TWO's screen opens next.
        system.install(one, null);
        assertEquals("content://com.emotn.browser.provider/cache/two_v1.apk", system.awaitStarted().getData().toString());
        awaitEvent("INSTALL SUCCESS " + ONE);
        awaitEvent("INSTALL START " + TWO);
        assertEquals(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_REMOVED, status(ONE));
        // the worker threads interleave the two packages' events; each package's own come in order
        assertEquals(List.of("INSTALL WAITING " + ONE, "INSTALL START " + ONE, "INSTALL SUCCESS " + ONE), eventsOf(ONE));
        assertEquals(List.of("INSTALL WAITING " + TWO, "INSTALL START " + TWO), eventsOf(TWO));

        // the user backs out of the installer screen (BaseActivity.onActivityResult, 257)
        InstallerManager.getInstance().cancelTask(true);
        // Five events came before the cancel (three for ONE, two for TWO), so the cancel is the
        // sixth, at index 5.
        assertEquals("INSTALL CANCEL " + TWO, events.get(5));
        assertEquals(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_REMOVED, status(TWO));
    }

    @Test
    public void anUpdateSignedByAnotherKeyIsRefused() throws Exception {
        // ONE is installed under one signature, and the update apk's certificate doesn't match it,
        // so verification refuses it. The message is matched in full.
        system.install(system.apk("one_v1.apk"), new Signature("3082"));
        CarpoCreator.getInstance().install(app, "t2", system.apk("one_v2.apk"), ONE);
        awaitEvent("INSTALL FAILURE " + ONE + " apk verficatetion err :apk Certificate & app Certificate is not same.");
        // No installer screen was started for the refused update.
        assertNull(shadowOf(app).getNextStartedActivity());
        // the verifier's thread tells the listeners, then drops the task
        PackageSystem.await(() -> status(ONE) == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_REMOVED);
    }

    @Test
    public void uninstallOpensTheSystemDialogAndEndsWhenThePackageIsRemoved() throws Exception {
        system.install(system.apk("one_v1.apk"), null);
        CarpoCreator.getInstance().uninstall(app, "u1", ONE, false);
        Intent dialog = system.awaitStarted();
        assertEquals(Intent.ACTION_DELETE, dialog.getAction());
        assertEquals("package:" + ONE, dialog.getData().toString());
        // The dialog has opened, but the task only reports its start.
        assertEquals(List.of("UNINSTALL START " + ONE), events);

        // an update removes the old package first: that is no uninstall
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + ONE))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // Idling the main looper delivers the broadcast. A removal flagged as replacing leaves the
        // uninstall task STARTING.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_STARTING, CarpoCreator.getInstance().queryStatus(ONE, false));
        system.uninstall(ONE);
        // A real removal of the package ends the task.
        assertEquals(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_REMOVED, CarpoCreator.getInstance().queryStatus(ONE, false));
    }

    @Test
    public void uninstallingAnAbsentAppFailsWithNoFailedType() {
        // Uninstalling a package that isn't on the device fails at once, and the task is removed.
        CarpoCreator.getInstance().uninstall(app, "u2", TWO, false);
        assertTrue(events.contains("UNINSTALL FAILURE " + TWO + " app not exist and no need to unistall ."));
        assertEquals(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_REMOVED, CarpoCreator.getInstance().queryStatus(TWO, false));
    }

    @Test
    public void anOutsideInstallersResultsBecomeEvents() {
        // The receiver is registered and ONE is marked installing. The three states, sent in the
        // order 3, 1, 2, come out as WAITING, START and FAILURE. The failure carries an empty
        // message, so its line ends in a space.
        InstallResultReceiver.register(app);
        InstallHelper.markInstalling(ONE);
        for (int state : new int[]{3, 1, 2}) {
            app.sendBroadcast(new Intent("com.dalsaria.lerad.market.install").putExtra("packagename", ONE).putExtra("state", state));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("INSTALL WAITING " + ONE, "INSTALL START " + ONE, "INSTALL FAILURE " + ONE + " "), events);
        // The failure clears the installing mark for ONE.
        assertFalse(InstallHelper.isInstalling(ONE));
    }

    @Test
    public void openAppPrefersTheTvLauncherEntry() {
        ComponentName phone = new ComponentName(TWO, TWO + ".Main");
        ComponentName tv = new ComponentName(TWO, TWO + ".TvMain");
        addLauncher(phone, Intent.CATEGORY_LAUNCHER);
        addLauncher(tv, Intent.CATEGORY_LEANBACK_LAUNCHER);
        // With both a launcher and a leanback launcher entry, openApp starts the leanback one. It
        // adds FLAG_ACTIVITY_NEW_TASK, which a start from the application context needs.
        CarpoCreator.getInstance().openApp(app, TWO);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(tv, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Registers the activity with a MAIN filter in the given category, so the package manager's
     * launcher queries find it.
     */
    private void addLauncher(ComponentName component, String category) {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}
