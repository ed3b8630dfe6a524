/*
 * Runs an embedded HTTP server inside an Android service so a browser or the app can push a file
 * to the device over the local network. A START action, handled in onStartCommand, stops any
 * running server and registers routes for bundled web assets, the index page and the upload
 * endpoint. It then listens on the first free port from 5600 upward, on a background thread.
 * Uploads arrive as multipart bodies: a name part opens a FastFileWriter in the resolver's
 * fast-file directory, file parts stream bytes into it, and progress, address and completion are
 * posted as RxFastFileEvent on the shared EventBus. A STOP action ends the service, and onDestroy
 * stops both servers.
 */
package com.galbelix.store.appstore.ui.remote.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.http.NameValuePair;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.remote.event.RxFastFileEvent;
import com.galbelix.store.appstore.util.FileTypeUtils;
import com.galbelix.store.provider.dal.file.FileResolver;
import com.galbelix.store.provider.dal.file.FileStructure;
import com.galbelix.store.provider.rx.bus.EventBus;
import com.galbelix.store.provider.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;

public class WebService extends Service {

    /**
     * Assigned by WebServiceHelper.startServer right after the service start is requested.
     */
    public static String thumbnailDir;
    private AsyncHttpServer httpServer;
    /**
     * Prefix for the index and files routes; with "/" they become "/" and "/files".
     */
    private String rootPath;
    private AsyncServer asyncServer;

    /**
     * Set on each START action and used by FastFileWriter.open, so uploads depend on START having
     * run first.
     */
    private FileResolver fileStore;

    /**
     * Both servers are created once per service instance; a later START reuses them, stopping
     * httpServer before registering routes again.
     */
    public WebService() {
        rootPath = "/";
        httpServer = new AsyncHttpServer();
        asyncServer = new AsyncServer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Maps a file extension to the Content-Type sent for static assets. Matching is by suffix and
     * case-sensitive, so "LOGO.PNG" gets no type. An unknown extension returns an empty string,
     * which serveAsset treats as "set no type".
     */
    private String getMimeType(String path) {
        if (path.endsWith(".css")) {
            return "text/css;charset=utf-8";
        } else if (path.endsWith(".js")) {
            return "application/javascript";
        } else if (path.endsWith(".swf")) {
            return "application/x-shockwave-flash";
        } else if (path.endsWith(".png")) {
            return "application/x-png";
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "application/jpeg";
        } else if (path.endsWith(".woff")) {
            return "application/x-font-woff";
        } else if (path.endsWith(".ttf")) {
            return "application/x-font-truetype";
        } else if (path.endsWith(".svg")) {
            return "image/svg+xml";
        } else if (path.endsWith(".eot")) {
            return "image/vnd.ms-fontobject";
        } else if (path.endsWith(".mp3")) {
            return "audio/mp3";
        } else if (path.endsWith(".mp4")) {
            return "video/mpeg4";
        }
        return "";
    }

    /**
     * Reads a whole asset into memory in 10 KB chunks and decodes it as UTF-8; the loop ends when
     * read returns -1 at end of stream. The IOException is rethrown after logging so callers can
     * answer with an error status, and the stream is closed in every case.
     */
    private String readAssetText(String path) throws IOException {
        String str = "";
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(getAssets().open(path));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[10240];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            str = new String(byteArrayOutputStream.toByteArray(), "utf-8");
            return str;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Chooses the landing page by query. Any parameter whose name contains request_app_file, e.g.
     * "/?request_app_file=1", serves index_app.html and logs the QR event; otherwise it serves
     * index.html and logs the web event. A missing asset yields a bare 500.
     */
    private void handleIndex(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        try {
            boolean fromApp = false;
            for (NameValuePair pair : request.getQuery()) {
                if (pair.getName().contains("request_app_file")) {
                    fromApp = true;
                    break;
                }
            }

            if (fromApp) {
                response.send(readAssetText("screen/index_app.html"));
                FlurryAgent.logEvent("RemotePush_Method_QR");
            } else {
                response.send(readAssetText("screen/index.html"));
                FlurryAgent.logEvent("RemotePush_Method_Web");
            }
        } catch (IOException e) {
            e.printStackTrace();
            response.code(500);
            response.end();
        }
    }

    /**
     * Streams a multipart upload straight to disk without buffering the whole body. The name part
     * must arrive before the file part, because until open runs, write has no stream and only
     * counts bytes. The total used for progress comes from Content-Length, e.g. 1048576 for a 1 MB
     * request, and stays -1 when the header is absent or not a number.
     */
    private void handleUpload(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        final FastFileWriter writer = new FastFileWriter();
        final MultipartFormDataBody body = (MultipartFormDataBody) request.getBody();
        long size = -1L;
        try {
            size = Long.parseLong(request.getHeaders().get("content-length"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final long finalSize = size;

        // Called once per part. The file part's data callback replaces any earlier one, while a
        // non-file part installs the name reader only when no data callback exists yet.
        body.setMultipartCallback(part -> {
            if (part.isFile()) {
                body.setDataCallback((source, bb) -> {
                    // Each chunk is written and then counted, so progress events report a running
                    // total against the whole request length, which includes the multipart
                    // framing.
                    writer.write(bb.getAllByteArray());
                    EventBus.getInstance().post(RxFastFileEvent.createProgressRxFastFileEvent(finalSize, writer.bytesWritten));

                    // Hands the chunk's buffers back once their bytes have been taken.
                    bb.recycle();
                });
            } else if (body.getDataCallback() == null) {
                // The non-file part carries the URL-encoded name of the uploaded file
                body.setDataCallback((source, bb) -> {
                    try {
                        writer.open(URLDecoder.decode(new String(bb.getAllByteArray()), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    bb.recycle();
                });
            }
        });

        request.setEndCallback(error -> {
            // A file that was chosen but whose stream never opened means the output file could not
            // be created, so the response becomes 500 before it is ended.
            if (writer.file != null && writer.stream == null) {
                response.code(500);
            }
            writer.close();
            response.end();
            // Empty when no name part arrived; in that case neither the success event nor the
            // analytics report is sent.
            String filename = writer.getPath();
            long fileSize = writer.bytesWritten;
            if (TextUtils.isEmpty(filename)) {
                return;
            }

            File file = new File(filename);
            // Success requires the file on disk to hold exactly the counted bytes: three 4096-byte
            // chunks give 12288, so the file length must be 12288.
            if (file.exists() && fileSize == file.length()) {
                EventBus.getInstance().post(RxFastFileEvent.createSuccessRxFastFileEvent(filename));
            }

            try {
                boolean fromApp = false;
                for (NameValuePair pair : request.getQuery()) {
                    if (pair.getName().contains("request_app_file")) {
                        fromApp = true;
                        break;
                    }
                }

                // Reports one click event per upload. push_from is 2 when the query holds
                // request_app_file and 1 otherwise; is_success is 1 under the same size check as
                // above and 2 otherwise. Any failure here is only logged, because the response has
                // already ended.
                SpiderBuild spiderBuild = SpiderBuild.builder();
                spiderBuild.param("model", "dbstore_home_nav");
                spiderBuild.param("function", "remote_push");
                spiderBuild.param("push_from", fromApp ? "2" : "1");
                spiderBuild.param("file_type", FileTypeUtils.getExtension(file));
                spiderBuild.param("is_success", file.exists() && fileSize == file.length() ? "1" : "2");
                spiderBuild.click();
                SpiderBuildReporter.getInstance().submitBuild(spiderBuild);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Serves a bundled asset named by the request path: "/css/main%20x.css?v=3" becomes "css/main
     * x.css" and opens "screen/css/main x.css". Only %20 is decoded, and a query is cut only when
     * "?" is not the first character. A missing asset gives 404.
     */
    private void serveAsset(AsyncHttpServerRequest request, AsyncHttpServerResponse response, String path) {
        try {
            String file = request.getPath().replace("%20", " ");
            if (file.startsWith("/")) {
                file = file.substring(1);
            }

            if (file.indexOf("?") > 0) {
                file = file.substring(0, file.indexOf("?"));
            }

            if (!TextUtils.isEmpty(getMimeType(file))) {
                response.setContentType(getMimeType(file));
            }
            BufferedInputStream bufferedInputStream = new BufferedInputStream(getAssets().open(path + file));
            // available() supplies the length sent along with the stream.
            response.sendStream(bufferedInputStream, bufferedInputStream.available());
        } catch (IOException e) {
            e.printStackTrace();
            response.code(404);
            response.end();
        }
    }

    /**
     * Requests a START through startService, so the work happens later in onStartCommand rather
     * than in the caller.
     */
    static void startWebService(Context context) {
        Intent intent = new Intent(context, WebService.class);
        intent.setAction("com.dalsaria.screensaver.action.START_WEB_SERVICE");
        context.startService(intent);
    }

    /**
     * Called from onStartCommand right after httpServer.stop. All three static prefixes read from
     * screen/. GET /files always answers with an empty JSON array, and POST /files accepts
     * uploads.
     */
    private void registerRoutes() {
        httpServer.get("/images/.*", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                serveAsset(request, response, "screen/");
            }
        });

        httpServer.get("/scripts/.*", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                serveAsset(request, response, "screen/");
            }
        });

        httpServer.get("/css/.*", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                serveAsset(request, response, "screen/");
            }
        });

        httpServer.get(rootPath, (request, response) -> handleIndex(request, response));

        httpServer.get(rootPath + "files", (request, response) -> response.send(new JSONArray().toString()));

        httpServer.post(rootPath + "files", (request, response) -> handleUpload(request, response));

        // Port probing and listen run off the service's main thread. Starting at 5600, each busy
        // port posts an event of type 258 and moves up by one, at most 10 times. With 5600 busy
        // and 5601 free it listens on 5601; if 5600 to 5609 are all busy it binds 5610 without
        // checking. The final event carries the device IP and the chosen port.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int port = 5600;
                int testTimes = 0;
                // Try up to 10 following ports while the current one is taken
                while (testTimes < 10 && StringUtil.isPortInUse(port)) {
                    EventBus.getInstance().post(new RxFastFileEvent(258));
                    port++;
                    testTimes++;
                }

                httpServer.listen(asyncServer, port);
                EventBus.getInstance().post(new RxFastFileEvent(StringUtil.getIpAddress(getApplicationContext()), port));
            }
        }).start();

    }

    /**
     * Sends STOP through onStartCommand, which calls stopSelf and so leads to onDestroy.
     */
    static void stopWebService(Context context) {
        Intent intent = new Intent(context, WebService.class);
        intent.setAction("com.dalsaria.screensaver.action.STOP_WEB_SERVICE");
        context.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (httpServer != null) {
            httpServer.stop();
        }

        if (asyncServer != null) {
            asyncServer.stop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system restarting the service; it is passed through without
        // starting the server.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String action = intent.getAction();
        if ("com.dalsaria.screensaver.action.START_WEB_SERVICE".equals(action)) {
            // The resolver is set before registerRoutes opens the port, since each upload needs it
            // in FastFileWriter.open.
            fileStore = AppStoreApplication.getInstance().netEngine.getFileResolver();
            httpServer.stop();
            registerRoutes();
        } else if ("com.dalsaria.screensaver.action.STOP_WEB_SERVICE".equals(action)) {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Holds one upload's output: open picks the target and creates the stream, write appends and
     * counts, and close releases the stream but keeps the file and count for the end callback. One
     * instance is made per request, and as an inner class it reads the service's fileStore.
     */
    public class FastFileWriter {
        private File file;
        private String fileName;
        private BufferedOutputStream stream;
        private long bytesWritten;

        public FastFileWriter() {
        }

        public String getPath() {
            if (file == null) {
                return "";
            }

            return file.getAbsolutePath();
        }

        public void close() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Clearing the stream makes a second close a no-op.
            stream = null;
        }

        /**
         * Resets the byte count and creates the fast-file directory if needed. When the output
         * stream cannot be created, file stays set and stream stays null, which the end callback
         * reports as a 500.
         */
        public void open(String fileName) {
            this.fileName = fileName;
            bytesWritten = 0L;

            if (!fileStore.resolveFile(FileStructure.FAST_FILE).exists()) {
                fileStore.resolveFile(FileStructure.FAST_FILE).mkdirs();
            }

            // Only the last path segment is used so the file stays inside the target directory
            file = new File(fileStore.resolveFile(FileStructure.FAST_FILE), new File(this.fileName).getName());

            try {
                stream = new BufferedOutputStream(new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        public void write(byte[] data) {
            if (stream != null) {
                try {
                    stream.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Counted even without a stream, so bytes that arrive before or without a successful
            // open still add to the total used by the size check.
            bytesWritten += data.length;
        }
    }
}
