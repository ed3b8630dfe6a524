/*
 * Opens the category link for id 4 and builds the started SpecificCategoryActivity by hand. This
 * lets an adapter observer be hooked in after create and before start, so it sees the inserts that
 * loading makes. The observer keeps only the latest inserted range; once loading is done it holds
 * the second page's range, which shows the page was appended rather than loaded together with the
 * first. await and settle are borrowed from HomeActivityTest, to wait for the item count and for
 * layout.
 */
package com.galbelix.store.appstore.ui.specific;

import static com.galbelix.store.appstore.ui.home.HomeActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.emotn.apistub.ApiStub;
import com.emotn.browser.R;
import com.galbelix.store.appstore.ui.home.HomeActivityTest;
import com.galbelix.store.appstore.util.LinkRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * One category's paged grid: the stand-in lists seven apps in "Tools", six a page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class SpecificCategoryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startApiStub() throws Exception {
        ApiStub.start();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has no attached holder, so
     * the position must be laid out before this is called.
     */
    private static String title(BaseGridView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_img_title_tv)).getText().toString();
    }

    @Test
    public void theNextPageIsAddedAfterTheFirst() {
        // route starts the activity on the application; the intent is then taken back from the
        // shadow as the next started activity and given to buildActivity, so the activity gets the
        // routed extras.
        LinkRouter.route(app, "dbstore://appstorecategory?id=4");
        ActivityController<SpecificCategoryActivity> controller =
                Robolectric.buildActivity(SpecificCategoryActivity.class, shadowOf(app).getNextStartedActivity()).create();
        SpecificCategoryActivity category = controller.get();
        BaseGridView grid = category.findViewById(R.id.act_specific_category_rv);
        // Overwritten on each insertion: index 0 holds the start position and index 1 the item
        // count of the latest range.
        int[] inserted = new int[2];
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        controller.start().resume().visible();
        // the first page (6 apps) and, as the selection is near its end, the second (1)
        await(() -> grid.getAdapter().getItemCount() == 7);
        // With 6 items already in place, the second page goes in at position 6 with 1 item, which
        // reads "6+1"; a single load of all seven would read "0+7".
        assertEquals("6+1", inserted[0] + "+" + inserted[1]);
        assertEquals("Tools", ((TextView) category.findViewById(R.id.act_specific_category_title)).getText().toString());
        // Selecting the last position lays it out so title(grid, 6) has a holder, and position 0
        // must still be attached for the first title check.
        grid.setSelectedPosition(6);
        HomeActivityTest.settle();
        assertEquals("Sky Player", title(grid, 0));
        assertEquals("Speed Test", title(grid, 6));
    }
}
