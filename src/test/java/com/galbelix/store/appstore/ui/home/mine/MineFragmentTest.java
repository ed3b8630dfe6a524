/*
 * Checks the "My apps" page of the home pager with two launchable packages installed in a known
 * order. It first expects the newer package's tile first. After the older one is pinned through
 * the item menu, the order flips and the pin is stored in SpUtil under SP_KEY_TOP_APP.
 * Uninstalling then starts an ACTION_DELETE intent for that package. Removing the package between
 * pause and resume must drop its tile from the grid.
 */
package com.galbelix.store.appstore.ui.home.mine;

import static com.galbelix.store.appstore.ui.home.HomeActivityTest.await;
import static com.galbelix.store.appstore.ui.home.HomeActivityTest.installLaunchable;
import static com.galbelix.store.appstore.ui.home.HomeActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.emotn.apistub.ApiStub;
import com.emotn.browser.R;
import com.galbelix.store.appstore.ui.home.HomeActivity;
import com.galbelix.store.appstore.ui.home.HomeActivityTest;
import com.galbelix.store.provider.dal.prefs.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/**
 * "My apps", the home pager's second page: installed apps, pin to top, uninstall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class MineFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startApiStub() throws Exception {
        ApiStub.start();
    }

    /** The names on the grid's tiles, in order. */
    private static String tiles(HomeActivity home) {
        RecyclerView grid = home.findViewById(R.id.fragment_mine_recyclerView);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.append(((TextView) grid.getChildAt(i).findViewById(R.id.home_mine_app_item_name)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void myAppsListsInstalledAppsNewestFirstPinsOneToTopAndUninstallsOne() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        installLaunchable(app, "com.example.older", 1);
        // Installed second, this package gets the later install time (see installLaunchable), so
        // it is the one expected first.
        installLaunchable(app, "com.example.newer", 2);
        ActivityController<HomeActivity> controller = HomeActivityTest.openHome(app);
        HomeActivity home = controller.get();
        View window = home.getWindow().getDecorView();
        // the pager's own page key
        window.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 0, KeyEvent.META_ALT_ON));
        await(() -> tiles(home).equals("com.example.newer;com.example.older;"));
        RecyclerView grid = home.findViewById(R.id.fragment_mine_recyclerView);
        // The second tile, the older app, takes focus. MENU then opens the item menu for that
        // focused tile.
        grid.getChildAt(1).findViewById(R.id.home_mine_app_item_container).requestFocus();
        press(window, KeyEvent.KEYCODE_MENU);
        grid.getChildAt(1).findViewById(R.id.home_mine_app_set_top).performClick();
        await(() -> tiles(home).equals("com.example.older;com.example.newer;"));
        // The pin must also be saved in SpUtil under SP_KEY_TOP_APP, not just shown in the grid
        // order.
        await(() -> SpUtil.getConfigString(SpUtil.SpKey.SP_KEY_TOP_APP, "").contains("com.example.older"));

        // Focus stays on the same tile, so this MENU opens its menu again, now showing the
        // uninstall button.
        press(window, KeyEvent.KEYCODE_MENU);
        View uninstall = home.findViewById(R.id.home_mine_app_uninstall);
        assertTrue(uninstall.isShown());
        uninstall.performClick();
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The delete intent names the package as a package: URI.
        assertEquals("package:com.example.older", delete.getDataString());
        // the system's uninstall screen covers the home, which reloads the grid on return
        controller.pause();
        // The package disappears while the home is paused, so the grid loaded on resume no longer
        // has it.
        shadowOf(app.getPackageManager()).deletePackage("com.example.older");
        controller.resume();
        await(() -> tiles(home).equals("com.example.newer;"));
    }
}
