/*
 * Builds the home's row adapter by hand inside a bare activity, the way the row fragment wires it.
 * Rows take their view type from HomeCommonRowVM and the list's adapter is the wrapper from
 * TransitionScrollHelper. Two rows parsed from JSON are then bound, and the test checks that each
 * got its own kind of view.
 */
package com.galbelix.store.appstore.ui.home.rows;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.galbelix.store.appstore.base.baseview.ASVerticalRecyclerView;
import com.galbelix.store.appstore.ui.focus.ItemRecyclerView;
import com.galbelix.store.appstore.ui.focus.ItemTitleView;
import com.galbelix.store.appstore.ui.home.common.vm.HomeCommonRowVM;
import com.galbelix.store.appstore.ui.recycler.TransitionScrollHelper;
import com.galbelix.store.provider.base.json.gson.GsonHolder;
import com.galbelix.store.provider.dal.net.http.entity.home.common.HomeCommonRowEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class HomeCommonRowAdapterTest {

    /** As HomeCommonRowFragment joins it: each row type gets its own holder; title rows take no row number. */
    @Test
    public void rowsOfTwoTypesAreBoundByTheirOwnHolders() {
        // A plain Activity serves only as context and window for the list.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ASVerticalRecyclerView list = new ASVerticalRecyclerView(activity, null);
        HomeCommonRowAdapter adapter = new HomeCommonRowAdapter();
        // The adapter asks each row model for its view type, and the holder is chosen from that
        // type.
        adapter.setItemViewTypeGetter(HomeCommonRowVM::getViewType);
        adapter.registerRowTypes(activity);
        // The list shows the wrapper returned by TransitionScrollHelper.create, while
        // attachToRecyclerView is still called on the inner adapter.
        list.setAdapter(TransitionScrollHelper.create(adapter));
        adapter.attachToRecyclerView(list);
        // A 1920 by 1080 size gives the rows room to be laid out as children.
        activity.setContentView(list, new ViewGroup.LayoutParams(1920, 1080));

        List<HomeCommonRowVM> rows = new ArrayList<>();
        // A type 100 row with one titled item, then a type 41 row with two apps.
        for (String row : new String[]{"{type:100,rid:1,items:[{title:'Picks'}]}",
                "{type:41,rid:2,items:[{title:'One',packname:'a.one'},{title:'Two',packname:'a.two'}]}"}) {
            rows.add(new HomeCommonRowVM(GsonHolder.getGson().fromJson(row, HomeCommonRowEntity.class), 7));
        }
        adapter.setList(rows);
        adapter.notifyDataSetChanged();
        // Idling the looper runs the layout, so both rows exist as children before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Picks", ((ItemTitleView) list.getChildAt(0)).getText().toString());
        ItemRecyclerView tiles = (ItemRecyclerView) list.getChildAt(1);
        assertEquals(2, tiles.getAdapter().getItemCount());
        // The second row's model must report position 1.
        assertEquals(1, rows.get(1).getModel().getPosition());
    }
}
