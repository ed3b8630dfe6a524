/*
 * Runs BrowserActivity against a local API server started once for the class, with
 * ShadowInputInjection delivering injected pointer events to the window. Arrow keys must move an
 * on-screen pointer with hover events, and the centre key must tap under it. A held centre key
 * must give one press and release. An APK link must download into a dialog whose install button
 * starts the installer, and store links must leave the WebView for the app's detail screen.
 */
package com.galbelix.store.appstore.brower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalsaria.carpo.PackageSystem;
import com.emotn.apistub.ApiStub;
import com.emotn.browser.R;
import com.galbelix.store.appstore.ui.detail.AppDetailActivity;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi", shadows = ShadowInputInjection.class)
public class BrowserActivityTest {
    /**
     * Server base URL, shared by every test of the class.
     */
    private static String base;
    private BrowserActivity browser;
    private WebView page;

    @BeforeClass
    public static void startApiStub() throws Exception {
        base = ApiStub.start();
    }

    private void open(String url) {
        Intent intent = new Intent().putExtra("url", url);
        // The page's URL goes in the url extra, which the activity reads at creation.
        browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        page = browser.findViewById(R.id.browser_web_view);
    }

    /**
     * Sends down and then up to the activity, so its own key handling sees both.
     */
    private void press(int keyCode) {
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void dpadMovesThePointerAndCenterClicksThePageUnderIt() {
        open(base + "/page/news");
        // the pointer hovers over the window; the WebView stand-in has no size, so a tap lands on the page's container
        List<MotionEvent> hovers = new ArrayList<>();
        List<MotionEvent> taps = new ArrayList<>();
        // Copies are kept because the framework may recycle an event after the listener returns.
        browser.getWindow().getDecorView().setOnTouchListener((v, event) -> hovers.add(MotionEvent.obtain(event)));
        ((View) page.getParent()).setOnTouchListener((v, event) -> taps.add(MotionEvent.obtain(event)));
        for (int i = 0; i < 4; i++) {
            press(KeyEvent.KEYCODE_DPAD_RIGHT);
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        View pointer = browser.findViewById(R.id.mouse);
        // After four presses of each arrow the pointer sits at 96,64.
        assertEquals(96, pointer.getX(), 0.1);
        assertEquals(64, pointer.getY(), 0.1);
        // each press and release of an arrow hovers
        PackageSystem.await(() -> hovers.size() == 16);
        assertEquals(MotionEvent.ACTION_HOVER_MOVE, hovers.get(15).getAction());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Injected events arrive through the main looper, so the tap is awaited; it must land
        // where the pointer is.
        PackageSystem.await(() -> taps.size() == 2);
        assertEquals(MotionEvent.ACTION_DOWN, taps.get(0).getAction());
        assertEquals(96, taps.get(0).getX(), 0.1);
        assertEquals(64, taps.get(0).getY(), 0.1);
        assertEquals(MotionEvent.ACTION_UP, taps.get(1).getAction());
    }

    @Test
    public void aHeldCenterKeyPressesThePageLongAndReleasesIt() {
        open(base + "/page/news");
        List<MotionEvent> taps = new ArrayList<>();
        ((View) page.getParent()).setOnTouchListener((v, event) -> taps.add(MotionEvent.obtain(event)));
        for (int repeat = 0; repeat < 5; repeat++) {
            // Repeat counts 0 to 4 make five down events of one held key.
            browser.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, repeat));
        }
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // The hold must end as a down followed by an up.
        PackageSystem.await(() -> taps.size() == 2);
        assertEquals(MotionEvent.ACTION_DOWN, taps.get(0).getAction());
        assertEquals(MotionEvent.ACTION_UP, taps.get(1).getAction());
    }

    @Test
    public void apkLinkOnAPageDownloadsAndInstalls() throws Exception {
        // the system's part: a mounted card with room, the library's provider created at start, an installer
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The external files directory reports 1 << 20 blocks in total, free and available, so the
        // download finds room.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 1 << 20, 1 << 20, 1 << 20);
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // Records what the app hands to the package installer; awaitStarted below gives back the
        // intent that was started.
        PackageSystem system = new PackageSystem(RuntimeEnvironment.getApplication());
        open(base + "/page/news");
        // Finds the link labelled Download on the served page and follows it as a tap would.
        WebEngine.followLink(page, "Download");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ApkDownloadDialog);
        View install = dialog.findViewById(R.id.install_btn);
        // Waits until the dialog shows its install button.
        PackageSystem.await(() -> install.getVisibility() == View.VISIBLE);
        // The dialog's subtitle carries the downloaded file's path.
        File apk = new File(((TextView) dialog.findViewById(R.id.subtitle_tv)).getText().toString());
        // The file must have the size of the APK the server serves from its files folder.
        assertEquals(new File("stubs/com/emotn/apistub/files/player-10.apk").length(), apk.length());
        install.performClick();
        // Compared by last path segment, the file name, since the two URIs can differ before it.
        assertEquals(Uri.fromFile(apk).getLastPathSegment(), system.awaitStarted().getData().getLastPathSegment());
    }

    @Test
    public void storeLinkInAPageGoesToTheStore() {
        open(base + "/page/news");
        // A dbstore: link is taken by the page's client and starts the detail screen.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "dbstore://appstoredetail?appid=107"));
        assertEquals(AppDetailActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        // An ordinary http page link is left to the WebView.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + "/page/weather"));
    }
}
