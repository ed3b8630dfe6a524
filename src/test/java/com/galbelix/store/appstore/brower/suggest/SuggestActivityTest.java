/*
 * Tests SuggestActivity, the browser's start screen, against a local API server. Typed addresses
 * and words must start BrowserActivity, and the test checks the page it loads. Cards must open
 * pages or the store, and the settings icon and the update dialog are checked. Back must be
 * pressed twice to exit. Each test builds a fresh screen and waits until both card grids hold
 * three items and the server's search engine is stored in preferences.
 */
package com.galbelix.store.appstore.brower.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaria.carpo.PackageSystem;
import com.emotn.apistub.ApiStub;
import com.emotn.browser.R;
import com.galbelix.store.appstore.brower.BrowserActivity;
import com.galbelix.store.appstore.ui.home.HomeActivity;
import com.galbelix.store.appstore.ui.home.appupdate.AppUpdateDialog;
import com.galbelix.store.appstore.ui.setting.CommonSettingActivity;
import com.galbelix.store.provider.dal.net.http.entity.home.HomeUpdateEntity;
import com.galbelix.store.provider.dal.prefs.SpUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class SuggestActivityTest {
    private static String base;
    private SuggestActivity screen;

    @BeforeClass
    public static void startApiStub() throws Exception {
        base = ApiStub.start();
    }

    @Before
    public void openStartScreen() {
        // A fresh screen for each test; the wait below depends on the server's responses.
        screen = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        // the cards and the server's search engine
        PackageSystem.await(() -> grid(R.id.tab_recommend).getChildCount() == 3 && grid(R.id.suggest_recommend).getChildCount() == 3
                && !SpUtil.getConfigString(SpUtil.SpKey.SP_BROWSER_SEARCH, "").isEmpty());
    }

    /**
     * Grids are RecyclerViews looked up by id on the current screen.
     */
    private RecyclerView grid(int id) {
        return screen.findViewById(id);
    }

    private void type(String text) {
        ((EditText) screen.findViewById(R.id.edit_url)).setText(text);
    }

    /** The page that the browser screen started by the last click loads. */
    private String openedPage() {
        // A start made directly by the screen shows up on the screen's shadow.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Otherwise the test waits for a start to appear on the application's shadow.
        if (intent == null) {
            // A one-slot array lets the lambda hand back the intent it found.
            Intent[] started = new Intent[1];
            PackageSystem.await(() -> (started[0] = shadowOf(screen.getApplication()).getNextStartedActivity()) != null);
            intent = started[0];
        }
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the browser from that intent to read which URL it loads.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((android.webkit.WebView) browser.findViewById(R.id.browser_web_view));
        // The URL the browser loaded last is the page that was opened.
        return page.getLastLoadedUrl();
    }

    @Test
    public void typedAddressOpensInTheBrowser() {
        // The address without its scheme, in the form host:port/page/news.
        String address = base.replace("http://", "") + "/page/news";
        type(address);
        ((EditText) screen.findViewById(R.id.edit_url)).onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://" + address, openedPage());
    }

    @Test
    public void typedWordsGoToTheConfiguredSearchEngine() {
        type("chess");
        screen.findViewById(R.id.search_icon).performClick();
        // The search URL comes from the engine the server configured, with the words as q.
        assertEquals(base + "/page/search?q=chess", openedPage());
        type("tom & jerry");
        screen.findViewById(R.id.search_icon).performClick();
        // A space becomes %20, not +, and & becomes %26.
        assertEquals(base + "/page/search?q=tom%20%26%20jerry", openedPage());
    }

    @Test
    public void searchedAddressIsProbedAndOpenedOrSearchedWhenUnreachable() {
        // A reachable address is opened as typed.
        type(base + "/page/weather");
        screen.findViewById(R.id.search_icon).performClick();
        assertEquals(base + "/page/weather", openedPage());
        // Port 1 on localhost refuses connections, so this address cannot be reached.
        type("http://127.0.0.1:1/none");
        screen.findViewById(R.id.search_icon).performClick();
        // The whole text is then searched, with : and / encoded as %3A and %2F.
        assertEquals(base + "/page/search?q=http%3A%2F%2F127.0.0.1%3A1%2Fnone", openedPage());
    }

    @Test
    public void webCardOpensItsPage() {
        // The first web card links to the news page.
        grid(R.id.suggest_recommend).getChildAt(0).performClick();
        assertEquals(base + "/page/news", openedPage());
    }

    @Test
    public void tabsSwitchTheCardsAndAStoreCardOpensTheStore() {
        // focus moves the tab row's selection, which the second load of the cards (kept ones, then the server's) keeps
        grid(R.id.tab_recommend).getChildAt(1).requestFocus();
        // Focusing the second tab loads its cards; 7 is the count expected once both loads have
        // arrived.
        PackageSystem.await(() -> grid(R.id.suggest_recommend).getAdapter().getItemCount() == 7);
        grid(R.id.suggest_recommend).getChildAt(0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // A store card opens the store's home screen, not the browser.
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void settingsIconOpensSettings() {
        // The settings icon's layout, not the icon itself, takes the click.
        screen.findViewById(R.id.setting_icon_layout).performClick();
        assertEquals(CommonSettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogThatAForcedOneKeepsOpen() {
        // The update offer appears with no user action once the screen has started.
        PackageSystem.await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog names the app being updated.
        assertEquals("Browser", ((TextView) offer.findViewById(R.id.dialog_update_app_name)).getText().toString());
        offer.onBackPressed();
        // Back closes an offer that is not forced.
        assertFalse(offer.isShowing());
        // isforce set to 1 marks the update as forced.
        screen.showUpdateDialog(new Gson().fromJson("{\"id\":1,\"isforce\":1}", HomeUpdateEntity.class));
        Dialog forced = ShadowDialog.getLatestDialog();
        forced.onBackPressed();
        // A forced dialog stays open after back.
        assertTrue(forced.isShowing());
    }

    @Test
    public void backTwiceExits() {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The first back does not finish the screen.
        assertFalse(screen.isFinishing());
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The second back finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
