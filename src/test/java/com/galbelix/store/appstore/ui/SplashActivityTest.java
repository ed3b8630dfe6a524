/*
 * Launches the app through the Host harness with its log captured, and checks that the splash
 * hands over to the start screen filled from the stub API. host.run advances the program by the
 * given milliseconds, and host.top returns the activity in front.
 */
package com.galbelix.store.appstore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.emotn.apistub.ApiStub;
import com.emotn.browser.R;
import com.galbelix.store.appstore.brower.suggest.SuggestActivity;
import com.galbelix.store.appstore.run.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class SplashActivityTest {

    @BeforeClass
    public static void startApiStub() throws Exception {
        ApiStub.start();
    }

    @Test
    public void launcherOpensTheStartScreenFilledFromTheApi() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The stream autoflushes, so every logged line is already in the buffer when the assertion
        // reads it.
        Host host = new Host(new PrintStream(log, true));
        host.launch();
        assertEquals(SplashActivity.class, host.top().getClass());
        // Up to 60 rounds of 50 ms, about three seconds, until the start screen is on top and its
        // tab list shows three tabs.
        for (int i = 0; i < 60 && !(host.top() instanceof SuggestActivity
                && host.top().<RecyclerView>findViewById(R.id.tab_recommend).getChildCount() == 3); i++) host.run(50);
        host.run(100);
        // the first tab's cards show with the tabs, before the self-update offer (2 s later)
        SuggestActivity start = (SuggestActivity) host.top();
        RecyclerView cards = start.findViewById(R.id.suggest_recommend);
        assertEquals(3, cards.getChildCount());
        // Three seconds passes the 2 s delay, so the update offer is on screen before BACK is
        // sent.
        host.run(3000);
        // the self-update check offers the stand-in's newer version; BACK closes the offer
        host.step("key BACK");

        assertTrue(log.toString(), log.toString().contains("finished SplashActivity"));
        assertNotNull(start.<EditText>findViewById(R.id.edit_url));
        RecyclerView tabs = start.findViewById(R.id.tab_recommend);
        assertEquals("Web", ((TextView) tabs.getChildAt(0).findViewById(R.id.recommend_tv)).getText().toString());
        // The cards are counted again to show that BACK closed only the offer and left the start
        // screen's content.
        assertEquals(3, cards.getChildCount());
    }
}
