/*
 * Drives the rankings screen the way a home card opens it. The link router starts
 * RankingListActivity, and the test waits for the first ranked app of each rank type. It then
 * clicks the action button through download, install and open. first and button read the top
 * item's title and the button label; await, installLaunchable and runServices come from
 * HomeActivityTest, and a PackageSystem plays the device's installer.
 */
package com.galbelix.store.appstore.ui.Rank;

import static com.galbelix.store.appstore.ui.home.HomeActivityTest.await;
import static com.galbelix.store.appstore.ui.home.HomeActivityTest.installLaunchable;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaria.carpo.PackageSystem;
import com.emotn.apistub.ApiStub;
import com.emotn.browser.R;
import com.galbelix.store.appstore.ui.home.HomeActivityTest;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.module.phrike.PhrikeManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rankings: the rank types, their ranked apps, and the action button that downloads, installs and
 * opens the app in focus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class RankingListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startApiStub() throws Exception {
        ApiStub.start();
    }

    private static String first(RankingListActivity rank) {
        RecyclerView list = rank.findViewById(R.id.rank_list_rv);
        // Returns an empty string while the list has no children yet, so await keeps polling
        // instead of throwing.
        return list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString();
    }

    private static String button(RankingListActivity rank) {
        return ((TextView) rank.findViewById(R.id.act_rank_list_tv)).getText().toString();
    }

    @Test
    public void anotherTypeShowsItsAppsAndTheButtonDownloadsInstallsAndOpensOne() throws Exception {
        // Created before the flow so that the install made through it later reaches the app.
        PackageSystem system = new PackageSystem(app);
        // as a home card opens it (from an activity)
        LinkRouter.route(Robolectric.setupActivity(android.app.Activity.class), "dbstore://appstorerank?categoryId=1");
        // The router only queued the start; the queued intent is taken from the application shadow
        // and built into the real activity.
        RankingListActivity rank = Robolectric.buildActivity(RankingListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> first(rank).equals("Chess Master"));

        RecyclerView types = rank.findViewById(R.id.rank_type_rv);
        // Focusing the second rank type loads its list; focus, not a click, switches the type.
        types.getChildAt(1).requestFocus();
        await(() -> first(rank).equals("Speed Test"));
        assertEquals(app.getString(R.string.rank_list_download), button(rank));

        rank.findViewById(R.id.act_rank_list_rl).performClick();
        Intent[] installer = new Intent[1];
        // Each round runs the app's services so the download advances; the array keeps the first
        // started activity once found, because getNextStartedActivity consumes it.
        await(() -> {
            HomeActivityTest.runServices(app);
            return installer[0] != null || (installer[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // the user confirms the system's installer screen
        system.install(PhrikeManager.getInstance().getEntity("110").getDownloadFilePath(), null);
        // Registers a launchable entry at version code 15 so the app counts as installed and
        // openable, which turns the button to its run label.
        installLaunchable(app, "com.example.tvapps.speed", 15);
        await(() -> button(rank).equals(app.getString(R.string.rank_list_run)));

        rank.findViewById(R.id.act_rank_list_rl).performClick();
        // A click on the run label starts the installed app's activity, whose package is checked.
        assertEquals("com.example.tvapps.speed", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}
