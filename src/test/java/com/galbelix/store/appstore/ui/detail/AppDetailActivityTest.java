/*
 * Drives the detail screen through its links, with the Host harness playing the system and its log
 * recording installs, launches and removals. open routes a link from a throwaway activity and
 * returns the top activity once the host has run 1.5 s. click and text act on views of the top
 * activity, and await runs the program until a log line appears. The tests cover the feed rows,
 * download to install to open to uninstall, and pausing and resuming a download from a throttled
 * local HTTP server. They also cover the screenshot viewer, the website link, and an older
 * installed version offering an update.
 */
package com.galbelix.store.appstore.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaria.carpo.PackageSystem;
import com.dalsaria.phrike.ApkServer;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.emotn.apistub.ApiStub;
import com.emotn.browser.R;
import com.galbelix.store.appstore.brower.BrowserActivity;
import com.galbelix.store.appstore.run.Host;
import com.galbelix.store.appstore.ui.detail.dialog.view.NavigateableHorRecyclerView;
import com.galbelix.store.appstore.ui.detail.dialog.view.UninstallDialog;
import com.galbelix.store.appstore.ui.detail.thumbnail.ThumbnailDialog;
import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.module.phrike.PhrikeEntities;
import com.galbelix.store.provider.module.phrike.PhrikeManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/** The detail screen opened by its links, driven as a user would, with the host playing the system. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class AppDetailActivityTest {
    private static final String CHESS = "com.example.tvapps.chess", RADIO = "com.example.tvapps.radio";
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created anew in setUp, so each test gets its own host writing to its own log.
     */
    private Host host;

    @BeforeClass
    public static void startApiStub() throws Exception {
        ApiStub.start();
    }

    @Before
    public void setUp() throws Exception {
        host = new Host(new PrintStream(log, true));
    }

    private Activity open(String link) throws Exception {
        // A plain activity is set up only to give the router an activity context.
        LinkRouter.route(Robolectric.buildActivity(Activity.class).setup().get(), link);
        host.settle();
        host.run(1500);
        return host.top();
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    private void click(int id) throws Exception {
        host.top().findViewById(id).performClick();
        host.settle();
        host.run(1500);
    }

    /** Runs the program until the host's log shows the line (installs and downloads take their time). */
    private void await(String line) throws Exception {
        // At most 150 rounds of 100 ms, 15 s; on timeout the message shows the full log, and the
        // extra 500 ms lets the screen refresh after the logged event.
        for (int i = 0; i < 150 && !log.toString().contains(line); i++) host.run(100);
        assertTrue(log.toString(), log.toString().contains(line));
        host.run(500);
    }

    @Test
    public void linksOpenTheAppWithEveryRowOfItsFeed() throws Exception {
        Activity detail = open("dbstore://appstoredetail?appid=101");
        assertTrue(detail instanceof AppDetailActivity);
        assertEquals("Sky Player", text(R.id.view_app_detail_head_app_name_tv));
        assertEquals("Download", text(R.id.view_app_detail_head_app_down_btn));
        RecyclerView feed = detail.findViewById(R.id.activity_app_detail_rv);
        // Scrolling to the last item makes the recycler bind the lower rows, so their texts can be
        // collected.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        host.run(200);
        List<String> rows = texts(feed);
        assertTrue(rows.toString(), rows.contains("More Video") && rows.contains("Cinema Box") && rows.contains("Sky Player 1.0.0"));

        assertTrue(open("dbstore://appstoredevelop?appid=109") instanceof AppDetailActivity);
        assertEquals("File Commander", text(R.id.view_app_detail_head_app_name_tv));
    }

    @Test
    public void downloadInstallOpenAndUninstall() throws Exception {
        // Created before the flow; the test uses it later to remove a different package.
        PackageSystem system = new PackageSystem(app);
        open("dbstore://appstoredetail?appid=107");
        click(R.id.view_app_detail_head_shadow_layout);
        await("installed " + CHESS + " 2.0.1");
        assertEquals("Open", text(R.id.view_app_detail_head_app_down_btn));
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.view_app_detail_head_shadow_layout_uninstall).getVisibility());
        click(R.id.view_app_detail_head_shadow_layout);
        assertTrue(log.toString().contains("opened app " + CHESS));
        // Removing a different package checks that the screen reacts only to its own package.
        system.uninstall(RADIO);
        host.settle();
        assertEquals("another app's removal leaves this one installed", "Open", text(R.id.view_app_detail_head_app_down_btn));

        click(R.id.view_app_detail_head_shadow_layout_uninstall);
        UninstallDialog dialog = (UninstallDialog) ShadowDialog.getLatestDialog();
        // btn_exit confirms the uninstall in this dialog.
        dialog.findViewById(R.id.btn_exit).performClick();
        host.settle();
        await("uninstalled " + CHESS);
        assertEquals("Download", text(R.id.view_app_detail_head_app_down_btn));
    }

    @Test
    public void aRunningDownloadPausesAndResumes() throws Exception {
        new PackageSystem(app);
        byte[] apk = Files.readAllBytes(Paths.get("stubs/com/emotn/apistub/files/blocks-11.apk"));
        HttpServer slow = slowServer(apk);
        released = false;
        try {
            // a download started earlier, from a slow server
            PhrikeManager.getInstance().startTask(PhrikeEntities.createEntity(108, "http://127.0.0.1:" + slow.getAddress().getPort() + "/b.apk",
                    null, null, (long) apk.length, ApkServer.md5(apk), "com.example.tvapps.blocks", 11, "Tetra Blocks", "", "1.1"));
            host.settle();
            open("dbstore://appstoredetail?appid=108");
            View progress = host.top().findViewById(R.id.view_app_detail_head_app_down_progress_view);
            // Polls up to 10 s until the head shows progress, which means the screen has picked up
            // the running task.
            for (int i = 0; i < 100 && progress.getVisibility() != View.VISIBLE; i++) host.run(100);
            assertEquals(View.VISIBLE, progress.getVisibility());

            // Clicking while the download runs pauses it; the progress view stays visible while
            // paused.
            click(R.id.view_app_detail_head_shadow_layout);
            for (int i = 0; i < 100 && PhrikeManager.getInstance().getEntity("108").getDownloadStatus() != DownloadStatus.paused; i++) host.run(100);
            assertEquals(DownloadStatus.paused, PhrikeManager.getInstance().getEntity("108").getDownloadStatus());
            assertEquals(View.VISIBLE, progress.getVisibility());

            // Set before resuming so the server sends the rest without delay and the resumed
            // download can finish.
            released = true;
            click(R.id.view_app_detail_head_shadow_layout);
            await("installed com.example.tvapps.blocks 1.1");
            assertEquals("Open", text(R.id.view_app_detail_head_app_down_btn));
        } finally {
            // stop(0) closes the server at once, even when an assertion failed.
            slow.stop(0);
        }
    }

    @Test
    public void screenshotsOpenInTheViewerAndTheWebsiteInTheBrowser() throws Exception {
        Activity detail = open("dbstore://appstoredetail?appid=110");
        // Finds the screenshot row by its ImageItemView class name; getParent gives the row that
        // holds the images.
        ViewGroup row = (ViewGroup) find(detail.findViewById(R.id.activity_app_detail_rv), "ImageItemView").getParent();
        // Clicking the second screenshot opens the viewer at that image.
        row.getChildAt(1).performClick();
        host.settle();
        ThumbnailDialog viewer = (ThumbnailDialog) ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // Checked modulo 3, so any selected position p with p % 3 == 1, such as 1, 4 or 7, counts
        // as the second screenshot.
        assertEquals(1, ((NavigateableHorRecyclerView) viewer.findViewById(R.id.dialog_app_thumbnail_detail_content_vp)).getSelectedPosition() % 3);
        viewer.dismiss();

        click(R.id.web_layout);
        assertTrue(host.top() instanceof BrowserActivity);
        // The browser receives the website address in its url extra.
        assertTrue(host.top().getIntent().getStringExtra("url").endsWith("/page/website"));
    }

    @Test
    public void anOlderInstalledVersionOffersUpdateAndOpens() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = RADIO;
        info.versionCode = 29;
        info.versionName = "2.9.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = RADIO;
        // Installed through the package manager shadow with an older version code of 29, so the
        // head offers Update.
        shadowOf(app.getPackageManager()).installPackage(info);
        launcher(RADIO);
        open("dbstore://appstoredetail?appid=104");
        assertEquals("Update", text(R.id.view_app_detail_head_app_down_btn));
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.view_app_detail_head_shadow_layout_uninstall).getVisibility());
        // An installed app with an update shows its own open button next to Update.
        click(R.id.view_app_detail_head_shadow_layout_open);
        assertTrue(log.toString().contains("opened app " + RADIO));
    }

    /**
     * Written by the test thread and read by the server's threads, hence volatile; while false,
     * the server throttles after the first kilobyte.
     */
    private volatile boolean released;

    /** Serves the file from the asked Range on: a first kilobyte, then a byte every 300 ms until released. */
    private HttpServer slowServer(byte[] file) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // Strips every non-digit from the Range header, so "bytes=1234-" gives the offset
            // 1234.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A ranged reply runs from the offset to the last byte: from 1234 of a 5000-byte file
            // it says "bytes 1234-4999/5000".
            if (range != null) ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
            // 206 with the remaining length for a ranged request, and 200 with the whole length
            // otherwise.
            ex.sendResponseHeaders(range == null ? 200 : 206, file.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = from; i < file.length; i++) {
                    out.write(file[i]);
                    // From index 1000 on, each byte is flushed and followed by a 300 ms pause
                    // until released turns true; a resume that starts past 1000 is throttled at
                    // once.
                    if (i >= 1000 && !released) {
                        out.flush();
                        Thread.sleep(300);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        // A cached pool lets the resumed request be served while the paused request's handler is
        // still sleeping.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private void launcher(String pkg) throws Exception {
        // Registers a main launcher activity named after the package, so the app can be opened.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static List<String> texts(View v) {
        List<String> all = new ArrayList<>();
        // Collects every TextView's text depth-first, in layout order.
        if (v instanceof TextView) all.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all;
    }

    private static View find(View v, String simpleName) {
        // Matches by simple class name, so the test needs no reference to the view class itself.
        if (v.getClass().getSimpleName().equals(simpleName)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), simpleName);
                if (found != null) return found;
            }
        }
        return null;
    }
}
