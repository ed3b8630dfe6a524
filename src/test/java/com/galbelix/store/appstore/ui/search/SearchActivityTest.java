/*
 * Drives the search screen from start to finish under Robolectric. The ApiStub server starts once
 * for the class. Before each test, the search link is routed from a bare activity and the host's
 * top activity is kept as the screen. Tests click on-screen keyboard keys and read titles and
 * texts back from that screen. The helpers press, titles and text all look views up on the screen
 * stored by openSearch, so they only work after it has run. Expected titles, counts and app ids
 * come from the ApiStub server's data, so changing that data changes these assertions.
 */
package com.galbelix.store.appstore.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.emotn.apistub.ApiStub;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.run.Host;
import com.galbelix.store.appstore.ui.detail.AppDetailActivity;
import com.galbelix.store.appstore.ui.search.dialog.FeedbackDialog;
import com.galbelix.store.appstore.util.LinkRouter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search opened by its link, typed on its own keyboard, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class SearchActivityTest {
    private Host host;
    private Activity search;

    @BeforeClass
    public static void startApiStub() throws Exception {
        // Runs once per class in @BeforeClass, so every test in the class talks to the same
        // ApiStub server.
        ApiStub.start();
    }

    @Before
    public void openSearch() throws Exception {
        // The host prints into an in-memory stream that nothing reads, so its output is dropped in
        // these tests.
        host = new Host(new PrintStream(new ByteArrayOutputStream(), true));
        // LinkRouter needs a context to start from, so a plain set-up Activity acts as the caller;
        // the search screen it starts is picked up afterwards from host.top().
        LinkRouter.route(Robolectric.buildActivity(Activity.class).setup().get(), "dbstore://appstoresearch");
        // settle and then run(1000) come before top(), so the started screen is on top with the
        // hot list the first test asserts straight away.
        host.settle();
        host.run(1000);
        search = host.top();
    }

    /**
     * Clicks every keyboard child whose text equals key, so a label shown twice would be clicked
     * twice, and a key that matches nothing clicks nothing and only waits. Each child is cast to
     * TextView, so any keyboard cell of another type throws ClassCastException.
     */
    private void press(String key) throws Exception {
        ViewGroup keys = search.findViewById(R.id.keyboard_vrv);
        for (int i = 0; i < keys.getChildCount(); i++) {
            View v = keys.getChildAt(i);
            if (key.equals(((TextView) v).getText().toString())) v.performClick();
        }
        // The 600 run after the key gives the screen time to react before the caller checks it.
        host.run(600);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        ViewGroup list = search.findViewById(R.id.search_result_rv);
        // Reads only the rows the RecyclerView has attached as children, not the adapter's whole
        // list, so results scrolled out of view are missing; the paging test uses getItemCount for
        // the full number.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.view_img_title_tv)).getText().toString());
        }
        return titles;
    }

    private String text(int id) {
        // Casts the view to TextView, so an id that names another kind of view throws.
        return ((TextView) search.findViewById(id)).getText().toString();
    }

    @Test
    public void hotListThenAWordWithResultsAndOneWithNone() throws Exception {
        // Before anything is typed, the header reads Popular and the list shows the six hot apps
        // in this order.
        assertEquals("Popular", text(R.id.search_recommend_title));
        assertEquals(Arrays.asList("Chess Master", "Sky Player", "Radio Wave", "File Commander", "Cinema Box", "Speed Test"), titles());

        // Typing C then H fills the edit field with CH, switches the header to Results and leaves
        // the two matching apps.
        press("C");
        press("H");
        assertEquals("CH", text(R.id.edit_search));
        assertEquals("Results", text(R.id.search_recommend_title));
        assertEquals(Arrays.asList("Kids Cartoons", "Chess Master"), titles());

        // Two presses of the delete key remove both letters of CH, and the empty query brings the
        // Popular header back.
        for (int i = 0; i < 2; i++) {
            search.findViewById(R.id.delete_key).performClick();
            host.run(600);
        }
        assertEquals("Popular", text(R.id.search_recommend_title));

        // Q matches nothing here, so the no-data view shows and the result list is hidden with
        // GONE.
        press("Q");
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_data_view).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_result_rv).getVisibility());
    }

    @Test
    public void resultsPageOnAndOpenTheirDetail() throws Exception {
        press("E");
        // E gives six results at first; selecting position 1 with the list focused then grows the
        // adapter from 6 to 10 items as the next page is added.
        assertEquals(6, titles().size());
        ASVerticalRecyclerView list = search.findViewById(R.id.search_result_rv);
        list.requestFocus();
        list.setSelectedPosition(1);
        host.run(1000);
        assertEquals(10, list.getAdapter().getItemCount());

        ViewGroup blocks = null;
        // Tetra Blocks is only attached once position 9 is scrolled into view, so the loop looks
        // among the attached children for it, and the assertion message prints the visible titles
        // if it is not found.
        list.scrollToPosition(9);
        host.run(300);
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Tetra Blocks".equals(((TextView) list.getChildAt(i).findViewById(R.id.view_img_title_tv)).getText().toString())) {
                blocks = (ViewGroup) list.getChildAt(i);
            }
        }
        assertNotNull(titles().toString(), blocks);
        // Clicking the row must open AppDetailActivity with appid 108 as a string extra.
        blocks.performClick();
        host.settle();
        assertTrue(host.top() instanceof AppDetailActivity);
        assertEquals("108", host.top().getIntent().getStringExtra("appid"));
    }

    @Test
    public void feedbackDialogShowsTheFeedbackLinkAsQrCode() throws Exception {
        // The feedback button shows a FeedbackDialog, and a non-null drawable in its QR image view
        // is the only check made on the QR code.
        search.findViewById(R.id.btn_search_feedback).performClick();
        FeedbackDialog dialog = (FeedbackDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.share_QR_iv)).getDrawable());
    }
}
