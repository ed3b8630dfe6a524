/*
 * Tests NoDataView, the empty-state panel, on its own. Each tip type picks its message and decides
 * which of the refresh and back buttons shows and takes focus. A caller's text replaces the
 * default message, and the back button calls only onBackClick on the listener. The tv helpers
 * build resources and a context in which views start out of touch mode, and BaseActivityTest
 * reuses the Resources one.
 */
package com.galbelix.store.appstore.base.baseview.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.test.platform.app.InstrumentationRegistry;

import com.emotn.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class NoDataViewTest {

    /** A TV's resources: views not yet attached start in key mode (config_defaultInTouchMode false). */
    public static Resources tv(Resources r) {
        // Looked up in the system's resources; if the name were missing this would be 0, and only
        // lookups of id 0 would change.
        int touchMode = Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android");
        return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                // For that one id the answer is false without asking super; every other boolean
                // comes from the real resources.
                return id != touchMode && super.getBoolean(id);
            }
        };
    }

    /**
     * Context over the activity with its theme but with tv resources, so a panel built on it reads
     * the key-mode default before it is attached to any window.
     */
    private static Context tv(Activity activity) {
        Resources resources = tv(activity.getResources());
        return new ContextThemeWrapper(activity, activity.getTheme()) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void eachTypeShowsItsTipAndButton() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Here the plain activity is the context, and setInTouchMode(false) lets the buttons take
        // focus once the panel is the content view.
        NoDataView panel = new NoDataView(activity);
        activity.setContentView(panel);
        // The second child of the panel holds the tip text.
        TextView tip = (TextView) panel.getChildAt(1);
        View refresh = (View) panel.findViewById(R.id.refresh_layout_button).getParent();
        View back = (View) panel.findViewById(R.id.back_layout_button).getParent();

        // Rows are tip type, expected default string, refresh visibility and back visibility; for
        // example, NO_UPDATE_APP hides refresh and shows back.
        int[][] cases = {
                {NoDataView.TIP_TYPE_NO_NET, R.string.no_net_tip, View.VISIBLE, View.GONE},
                {NoDataView.TIP_TYPE_NO_INSTALLED_APP, R.string.no_install_app, View.GONE, View.GONE},
                {NoDataView.TIP_TYPE_NO_SEARCH_DATA, R.string.no_search_data_tip, View.GONE, View.GONE},
                {NoDataView.TIP_TYPE_NO_UPDATE_APP, R.string.no_update_app, View.GONE, View.VISIBLE},
                {NoDataView.TIP_TYPE_NO_APK_MANAGER, R.string.apk_manager_empty_tip, View.GONE, View.VISIBLE},
        };
        for (int[] c : cases) {
            // An empty text leaves the type's default message in place.
            panel.showTip(c[0], "");
            assertEquals(activity.getString(c[1]), tip.getText().toString());
            assertEquals(c[2], refresh.getVisibility());
            assertEquals(c[3], back.getVisibility());
            // Refresh is checked first, then back; for NO_INSTALLED_APP and NO_SEARCH_DATA neither
            // shows, so focus is not checked.
            View shown = c[2] == View.VISIBLE ? refresh : c[3] == View.VISIBLE ? back : null;
            if (shown != null) {
                assertTrue(shown.isFocused());
            }
        }

        // A non-empty text wins over the NO_NET default.
        panel.showTip(NoDataView.TIP_TYPE_NO_NET, "custom");
        assertEquals("custom", tip.getText().toString());
    }

    @Test
    public void backButtonReportsBackClick() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The panel is built on the key-mode context and never added to a window; keys are
        // dispatched straight to its back container.
        NoDataView panel = new NoDataView(tv(activity));
        // calls[0] counts refreshes and calls[1] counts back clicks; an array lets the anonymous
        // listener change them.
        int[] calls = new int[2];
        panel.setOnRefreshListener(new NoDataView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onBackClick() {
                calls[1]++;
            }
        });
        panel.showTip(NoDataView.TIP_TYPE_NO_UPDATE_APP, "");
        View back = (View) panel.findViewById(R.id.back_layout_button).getParent();
        // ENTER, not DPAD_CENTER, is used here, and it also triggers the button.
        back.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        back.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // 100 ms of idle lets a click delayed after the release run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, calls[0]);
        assertEquals(1, calls[1]);
    }
}
