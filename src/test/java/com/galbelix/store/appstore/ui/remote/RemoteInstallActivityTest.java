/*
 * Covers the remote install screen together with its upload server. Before each test the screen is
 * set up, the WebService it asked to start is built by hand, and the port is read from the shown
 * address. Tests send real HTTP requests to that port on loopback, then wait for rows in the
 * screen's list and check the saved files, started intents and dialogs. The local await alternates
 * 25 ms sleeps with 25 ms of main-looper time so the server and io threads can run between layout
 * passes. After each test the screen and service are torn down.
 */
package com.galbelix.store.appstore.ui.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.emotn.apistub.ApiStub;
import com.dalsaria.carpo.PackageSystem;
import com.emotn.browser.R;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.ui.remote.recommend.RecommendDialog;
import com.galbelix.store.appstore.ui.remote.server.WebService;
import com.galbelix.store.provider.dal.file.FileStructure;
import com.galbelix.store.provider.util.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The remote install jobs: the screen starts its upload server, files sent to it from outside
 * (an HTTP client on loopback) are listed, installed, opened with recommended apps, deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class RemoteInstallActivityTest {
    private Application app;
    private ActivityController<RemoteInstallActivity> screen;
    private ServiceController<WebService> service;
    /**
     * Parsed from the address the screen shows, so every request goes where the screen claims the
     * server listens.
     */
    private int port;

    @BeforeClass
    public static void startApiStub() throws Exception {
        ApiStub.start();
    }

    @Before
    public void openScreen() {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(RemoteInstallActivity.class).setup();
        // the system's part: the service the screen starts from its loading thread
        Intent[] start = new Intent[1];
        // Polls the started-service queue, since the screen asks for the service from its loading
        // thread after setup returns.
        await(() -> (start[0] = shadowOf(app).getNextStartedService()) != null);
        service = Robolectric.buildService(WebService.class, start[0]).create().startCommand(0, 1);
        await(() -> text(R.id.activity_remote_install_ip).contains(":"));
        // The part after the colon is the port, so "host:5603" gives 5603.
        port = Integer.parseInt(text(R.id.activity_remote_install_ip).split(":")[1]);
    }

    @After
    public void closeScreen() {
        // Tears down the screen and the service built in openScreen, after every test.
        screen.pause().stop().destroy();
        service.destroy();
    }

    @Test
    public void showsTheAddressAndItsQrCode() {
        String address = StringUtil.getIpAddress(app) + ":" + port;
        // The server's port must fall between 5600 and 5610 inclusive.
        assertTrue(port >= 5600 && port <= 5610);
        assertEquals(address, text(R.id.activity_remote_install_ip));
        assertEquals(address, text(R.id.activity_remote_computer));
        assertNotNull(((ImageView) view(R.id.activity_remote_install_qr)).getDrawable());
        assertEquals(View.VISIBLE, view(R.id.activity_remote_step_1).getVisibility());
    }

    @Test
    public void aRefusedStoragePermissionClosesTheScreen() {
        // A denied answer to request code 4096 for storage write access must finish the screen.
        screen.get().onRequestPermissionsResult(4096, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void anUploadedApkIsListedAndOpenInstallsIt() throws Exception {
        assertEquals(200, upload("one_v1.apk", resource("/carpo/one_v1.apk")));
        awaitRows(1);
        assertEquals("one_v1.apk", rowText(R.id.remote_install_item_name));
        // The upload must be saved under its sent name in the folder fastFileDir resolves.
        assertTrue(new File(fastFileDir(), "one_v1.apk").isFile());

        PackageSystem system = new PackageSystem(app);
        rowButton(R.id.remote_install_item_open).performClick();
        // The intent that awaitStarted returns must be a VIEW of the saved file's fastfile path.
        Intent install = system.awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().toString().endsWith("/fastfile/one_v1.apk"));
    }

    @Test
    public void anotherFileShowsTheAppsRecommendedForItsExtension() throws Exception {
        // The bytes are not a video, so only the name tells the screen what the file is.
        upload("clip.mp4", "not really a video".getBytes(StandardCharsets.UTF_8));
        awaitRows(1);
        rowButton(R.id.remote_install_item_open).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof RecommendDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits until the dialog holds two tv_name views, since the list fills in after the dialog
        // opens.
        await(() -> names(dialog.getWindow().getDecorView(), new ArrayList<>()).size() == 2);
        // the stand-in's apps for mp4
        assertEquals(List.of("Sky Player", "Cinema Box"), names(dialog.getWindow().getDecorView(), new ArrayList<>()));
        assertEquals("clip.mp4", ((TextView) dialog.findViewById(R.id.app_name)).getText().toString());
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        upload("notes.txt", "hello".getBytes(StandardCharsets.UTF_8));
        awaitRows(1);
        rowButton(R.id.remote_install_item_delete).performClick();
        // With the last row deleted, step 1 is shown again and step 2 is hidden.
        await(() -> view(R.id.activity_remote_step_1).getVisibility() == View.VISIBLE);
        assertFalse(new File(fastFileDir(), "notes.txt").exists());
        assertEquals(View.GONE, view(R.id.activity_remote_step_2).getVisibility());
    }

    @Test
    public void theServerGivesItsPagesAndKeepsUploadsInTheFolder() throws Exception {
        // The root page posts its form to /files, and the request_app_file query carries over into
        // that action.
        assertTrue(get("/").contains("action=\"/files\""));
        assertTrue(get("/?request_app_file=1").contains("action=\"/files?request_app_file=1\""));
        assertTrue(get("/scripts/upload.js").contains("encodeURIComponent"));
        // Read through getResponseCode, because getInputStream throws on a 404.
        assertEquals(404, connect("/images/none.png").getResponseCode());
        // only the name's last segment is kept
        upload("../../escape.txt", "x".getBytes(StandardCharsets.UTF_8));
        awaitRows(1);
        // The file lands directly in the folder as escape.txt.
        assertTrue(new File(fastFileDir(), "escape.txt").isFile());
    }

    private File fastFileDir() {
        return AppStoreApplication.getInstance().netEngine.getFileResolver().resolveFile(FileStructure.FAST_FILE);
    }

    private View view(int id) {
        return screen.get().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Every test here uploads a single file, so the first child is that file's row.
     */
    private View row() {
        return ((ViewGroup) view(R.id.activity_remote_recycler_view)).getChildAt(0);
    }

    private String rowText(int id) {
        return ((TextView) row().findViewById(id)).getText().toString();
    }

    private View rowButton(int id) {
        return row().findViewById(id);
    }

    /**
     * Waits for both conditions: step 2 visible and the list holding exactly the expected number
     * of rows.
     */
    private void awaitRows(int count) {
        await(() -> view(R.id.activity_remote_step_2).getVisibility() == View.VISIBLE
                && ((ViewGroup) view(R.id.activity_remote_recycler_view)).getChildCount() == count);
    }

    /**
     * Walks the tree parent first and appends the text of every tv_name view to the given list,
     * which is also returned.
     */
    private static List<String> names(View v, List<String> into) {
        if (v.getId() == R.id.tv_name) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) names(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    /** Runs the main looper until the condition holds, while the server and io threads work. */
    private static void await(BooleanSupplier condition) {
        // At most 200 rounds of 25 ms, about 5 seconds, before the final check fails with "timed
        // out".
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private HttpURLConnection connect(String path) throws Exception {
        return (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
    }

    private String get(String path) throws Exception {
        // Reads the whole body as UTF-8. A 4xx or 5xx answer throws from getInputStream instead.
        try (InputStream in = connect(path).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static byte[] resource(String name) throws Exception {
        try (InputStream in = RemoteInstallActivityTest.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    /** The upload page's request: the URL-encoded name, then the file. */
    private int upload(String name, byte[] content) throws Exception {
        String boundary = "remote-test";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The first part is the URL-encoded name, so "../../escape.txt" is sent as
        // "..%2F..%2Fescape.txt". The file part's own filename is always "f", so the saved name
        // can only come from this first part.
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\n"
                + URLEncoder.encode(name, "UTF-8") + "\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(content);
        // The closing boundary ends with "--" and marks the end of the multipart body.
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = connect("/files");
        // With output enabled, the connection sends a POST to /files.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            body.writeTo(out);
        }
        // Reading the response code waits for the server's answer after the whole body has been
        // written.
        return c.getResponseCode();
    }
}
