/*
 * Serves a byte array over loopback HTTP on a free port and logs each request's path and Range
 * header. It can pause mid-body on a latch or switch to chunked transfer, so download tests can
 * cancel, resume and check integrity.
 */
package com.dalsaria.phrike;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** Loopback HTTP server of the tests: /app.apk (Range aware), any other path answers its number, e.g. /404. */
public class ApkServer implements AutoCloseable {
    public final byte[] body;
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** When set, /app.apk sends its first half and waits for it before the rest. */
    public volatile CountDownLatch gate;
    /** When set, /app.apk is sent chunked, without a length. */
    public volatile boolean chunked;
    private final HttpServer server;

    public ApkServer() throws IOException {
        // 200,000 bytes filled from a fixed seed, so every run serves the same content.
        this(new byte[200_000]);
        new Random(7).nextBytes(body);
    }

    public ApkServer(byte[] body) throws IOException {
        this.body = body;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String range = ex.getRequestHeaders().getFirst("Range");
            requests.add(path + (range == null ? "" : " " + range));
            if (!path.equals("/app.apk")) {
                // A path such as "/404" is answered with that status; a length of -1 sends no
                // body.
                ex.sendResponseHeaders(Integer.parseInt(path.substring(1)), -1);
                ex.close();
                return;
            }
            // Keeps only the digits of the header: "bytes=100000-" gives 100000, which is answered
            // with 206, Content-Range "bytes 100000-199999/200000" and a length of 100000.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (range != null) {
                ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            }
            // A length of 0 makes HttpServer use chunked encoding.
            ex.sendResponseHeaders(range == null ? 200 : 206, chunked ? 0 : body.length - from);
            try (OutputStream os = ex.getResponseBody()) {
                // Splits what remains: from 100000 of 200000, the first write is 50000 bytes and
                // the rest starts at 150000.
                int half = from + (body.length - from) / 2;
                os.write(body, from, half - from);
                os.flush();
                // The flushed first half reaches the client while the handler waits on the latch.
                CountDownLatch g = gate;
                if (g != null) g.await();
                os.write(body, half, body.length - half);
            } catch (InterruptedException | IOException ignored) {
            }
            ex.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Lowercase hex, two digits for each byte of the MD5 digest.
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    @Override
    public void close() {
        // Releases any handler still waiting on the latch before the server stops.
        if (gate != null) gate.countDown();
        server.stop(0);
    }
}
