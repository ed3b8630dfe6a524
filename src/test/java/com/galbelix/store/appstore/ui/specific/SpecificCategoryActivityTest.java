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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * One category's paged grid, against the stand-in's catalogue with eight more apps in "Tools".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class SpecificCategoryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startApiStubWithABigCategory() throws Exception {
        ApiStub.stop();
        File stub = new File("stubs/com/emotn/apistub");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(stub, "data.json").toPath()))).getAsJsonObject();
        JsonArray apps = data.getAsJsonArray("apps");
        for (int i = 0; i < 8; i++) {
            JsonObject more = apps.get(i).getAsJsonObject().deepCopy();
            more.addProperty("id", 201 + i);
            more.addProperty("title", "Tool " + (i + 1));
            more.addProperty("cate", 4);
            apps.add(more);
        }
        File dir = Files.createTempDirectory("apistub").toFile();
        Files.write(new File(dir, "data.json").toPath(), data.toString().getBytes("UTF-8"));
        Files.createSymbolicLink(new File(dir, "files").toPath(), new File(stub, "files").getAbsoluteFile().toPath());
        ApiStub.start(dir);
    }

    @AfterClass
    public static void stopApiStub() {
        ApiStub.stop();
    }

    private static String title(BaseGridView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_img_title_tv)).getText().toString();
    }

    @Test
    public void theNextPageIsAddedAfterTheFirst() {
        LinkRouter.route(app, "dbstore://appstorecategory?id=4");
        ActivityController<SpecificCategoryActivity> controller =
                Robolectric.buildActivity(SpecificCategoryActivity.class, shadowOf(app).getNextStartedActivity()).create();
        SpecificCategoryActivity category = controller.get();
        BaseGridView grid = category.findViewById(R.id.act_specific_category_rv);
        int[] inserted = new int[2];
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        controller.start().resume().visible();
        // the first page (6 apps) and, as the selection is near its end, the second (4)
        await(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals("6+4", inserted[0] + "+" + inserted[1]);
        assertEquals("Tools", ((TextView) category.findViewById(R.id.act_specific_category_title)).getText().toString());
        grid.setSelectedPosition(9);
        HomeActivityTest.settle();
        assertEquals("Tool 5", title(grid, 6));
        assertEquals("Tool 8", title(grid, 9));
    }
}
