/*
 * Drives the store's home screen through Robolectric with the key events a remote sends, against
 * the API stub started once per class. openHome goes through LinkRouter and waits for the first
 * four rows. The tests then select rows, press keys or call click hooks, and check the started
 * intents and view state. The static helpers (await, settle, press, runServices,
 * installLaunchable, openHome) are shared with other test classes in the home package. Those
 * helpers all keep one rule: real-time sleeps alternate with main-looper idling, so background
 * threads and posted main-thread work both move forward.
 */
package com.galbelix.store.appstore.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseGridView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.emotn.apistub.ApiStub;
import com.emotn.browser.R;
import com.galbelix.store.appstore.ui.detail.AppDetailActivity;
import com.galbelix.store.appstore.ui.focus.FocusableItemView;
import com.galbelix.store.appstore.ui.home.common.view.HomeCommonThreeFiveItemView;
import com.galbelix.store.appstore.util.CustomToast;
import com.galbelix.store.appstore.util.LinkRouter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The store's home against the API stand-in, driven by keys as on a TV.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs once before any test in the class, so every test here loads its rows and update offers
     * from the same stub.
     */
    @BeforeClass
    public static void startApiStub() throws Exception {
        ApiStub.start();
    }

    @Before
    public void keyMode() {
        // With touch mode off, views can take focus as they would under key input. Focus requests
        // and key dispatch in the tests rely on this.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /**
     * Polls up to 300 rounds, each sleeping 50 ms of real time and advancing the main looper 50
     * ms. That gives the condition about 15 seconds on both clocks, and a final check fails with
     * "timed out".
     */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            sleepQuietly();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The system's part: runs the services the program started. */
    public static void runServices(Application app) {
        Intent service;
        // Keeps taking start requests until none are left. A service that starts another is picked
        // up on a later pass of the same loop.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            try {
                // Builds the service class named in the intent's component, creates it and
                // delivers one start command with flags 0 and start id 1. An unknown class becomes
                // a test failure.
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void sleepQuietly() {
        try {
            // real time for the program's threads (the JDK's sleep, not the sandbox's clock)
            java.util.concurrent.TimeUnit.MILLISECONDS.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets scrolling and the events it posts run out. */
    public static void settle() {
        // Twenty fixed rounds of 50 ms, about one second on both clocks, with no condition to stop
        // early.
        for (int i = 0; i < 20; i++) {
            sleepQuietly();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A remote's key press on a view: the window's pre-IME stage, then dispatch. */
    public static void press(View view, int keyCode) {
        // Sends both halves of the key. An event the pre-IME stage consumes is not dispatched a
        // second time.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, keyCode);
            if (!view.dispatchKeyEventPreIme(event)) view.dispatchKeyEvent(event);
        }
        // Runs 200 ms of main-looper time so work posted by the key handlers has run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    public static void installLaunchable(Application app, String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // named as the stand-in names its versions: code 13 is 1.3.0
        info.versionName = versionCode / 10 + "." + versionCode % 10 + ".0";
        // The install time grows with the version code. Of two packages installed in one test, the
        // one with the higher code gets the later time (MineFragmentTest installs codes 1 and 2).
        info.firstInstallTime = System.currentTimeMillis() + versionCode;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A MainActivity component with a MAIN/LAUNCHER filter makes the package appear in
        // launcher-intent queries, not only in the installed package list.
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** The home as the browser's store card opens it: through LinkRouter. */
    public static ActivityController<HomeActivity> openHome(Application app) {
        LinkRouter.route(app, "dbstore://appstorehome");
        // Takes the activity intent LinkRouter started and checks that it targets HomeActivity.
        // The activity is then built with that same intent, so it sees the extras the link
        // produced.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // Four rows is what the first load from the stub yields. Tests start only after it has
        // arrived.
        await(() -> rowCount(home.get()) == 4);
        return home;
    }

    static BaseGridView rows(HomeActivity home) {
        return home.findViewById(R.id.fragment_home_common_content_rv);
    }

    static int rowCount(HomeActivity home) {
        // A missing grid counts as zero rows, so await can poll before the view exists.
        return rows(home) == null ? 0 : rows(home).getAdapter().getItemCount();
    }

    /**
     * Depth-first and parent before children. The root itself can match, the first match wins, and
     * null comes back when no view in the tree is of the type.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void rowsComeFromTheStandInMorePagesLoadAtTheEndAndACardOpensItsLink() {
        HomeActivity home = openHome(app).get();
        // Selecting the last loaded row triggers the next load: 4 rows become 8, then selecting
        // row 7 grows them to 10.
        rows(home).setSelectedPosition(3);
        await(() -> rowCount(home) == 8);
        rows(home).setSelectedPosition(7);
        // the last page's foot row has no holder and is left out
        await(() -> rowCount(home) == 10);

        rows(home).setSelectedPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 must be laid out first, which is why the looper is idled just before. The first
        // card of that type found in it is pressed with DPAD_CENTER, and its detail intent must
        // carry appid 101.
        View card = find(rows(home), HomeCommonThreeFiveItemView.class);
        press(card, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("appid"));
    }

    @Test
    public void theUpdatesButtonShowsABadgeWhenAnInstalledAppHasAnUpdate() {
        // Version 10, named 1.0.0, is installed before the home opens, so the home's update check
        // already sees it.
        installLaunchable(app, "com.example.tvapps.player", 10);
        HomeActivity home = openHome(app).get();
        View tag = home.findViewById(R.id.home_title_update).findViewById(R.id.item_home_title_tag_tv);
        await(() -> tag.getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachTitleButtonOpensItsScreen() {
        HomeActivity home = openHome(app).get();
        int[] buttons = {R.id.home_title_search, R.id.home_title_clean, R.id.home_title_update,
                R.id.home_title_remote, R.id.home_title_share_code, R.id.home_title_setting};
        // Paired with the buttons array by index. Each entry is appended to the ui package prefix
        // to form the expected class name.
        String[] screens = {"search.SearchActivity", "apk.ApkActivity", "app.AppActivity",
                "remote.RemoteInstallActivity", "setting.ShareCodeDialogActivity", "setting.CommonSettingActivity"};
        for (int i = 0; i < buttons.length; i++) {
            ((FocusableItemView) home.findViewById(buttons[i])).notifyItemClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals("com.galbelix.store.appstore.ui." + screens[i], started.getComponent().getClassName());
        }
    }

    @Test
    public void backGoesToTheTopRowWithTheTitleInPlaceThenTwiceExits() {
        HomeActivity home = openHome(app).get();
        View title = home.findViewById(R.id.activity_home_title_view);
        rows(home).setSelectedPosition(3);
        // Scrolling to row 3 moves the title view up, which shows as a negative top padding.
        await(() -> title.getPaddingTop() < 0);
        settle();

        View window = home.getWindow().getDecorView();
        // The first BACK must return the selection to row 0 and put the title back at padding 0.
        press(window, KeyEvent.KEYCODE_BACK);
        settle();
        assertEquals(0, rows(home).getSelectedPosition());
        assertEquals(0, title.getPaddingTop());

        // Of the next two BACKs, the first only shows a CustomToast with the activity still
        // running, and the second finishes it.
        press(window, KeyEvent.KEYCODE_BACK);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomToast && d.isShowing()));
        assertFalse(home.isFinishing());
        press(window, KeyEvent.KEYCODE_BACK);
        assertTrue(home.isFinishing());
    }
}
