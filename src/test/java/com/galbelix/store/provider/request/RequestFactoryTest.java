/*
 * Runs the search call end to end against a loopback HTTP server. setUp starts a JDK HttpServer on
 * a free port. The server records each request's method, URI, body and Host header, and answers
 * with one fixed JSON envelope, gzipped when asked. setUp then points ServerHost.API_URL at the
 * server and initializes AppConfig's request and service clients. The test blocks on
 * SearchRemoteImpl.search and checks both the parsed page and the recorded request line. tearDown
 * stops the server and clears the property.
 */
package com.galbelix.store.provider.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galbelix.store.provider.api.ServerHost;
import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.dal.net.http.response.search.SearchResponse;
import com.galbelix.store.provider.home.data.SearchRemoteImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestFactoryTest {
    private HttpServer server;
    /**
     * The handler runs on the server's dispatcher thread while the test reads on its own thread,
     * so a copy-on-write list is used for the shared records.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body
                    + " Host=" + ex.getRequestHeaders().getFirst("Host"));
            String json = "{\"code\":0,\"data\":{\"page\":2,\"total\":1,\"list\":[{\"id\":7,\"title\":\"Player\"}]}}";
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            // Only an exact "gzip" header gets a compressed body; a value such as "gzip, deflate"
            // gets plain JSON.
            if ("gzip".equals(ex.getRequestHeaders().getFirst("Accept-Encoding"))) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(out);
                }
                out = zipped.toByteArray();
                ex.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The property is set before AppConfig's clients are initialized below.
        System.setProperty(ServerHost.API_URL, "http://127.0.0.1:" + server.getAddress().getPort());
        AppConfig config = AppConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        config.initRequestClient();
        config.initServiceClient();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(ServerHost.API_URL);
    }

    @Test
    public void searchGoesThroughRequestFactoryToTheServerAndComesBackParsed() {
        SearchResponse.SearchResultData data = new SearchRemoteImpl().search(2, "play er").blockingFirst();

        assertEquals(2, data.getPage());
        assertEquals("Player", data.getList().get(0).getTitle());
        String sent = requests.get(0);
        assertTrue(sent, sent.startsWith("GET /a1/market/search?"));
        assertTrue(sent, sent.contains("&keyword=") && sent.contains("&page=") && sent.contains("&channel="));
        // The keyword must not travel as its plain URL-encoded form, play%20er.
        assertFalse(sent, sent.contains("play%20er"));
        // The Host header must name the loopback server's own address and port.
        assertTrue(sent, sent.endsWith("Host=127.0.0.1:" + server.getAddress().getPort()));
    }
}
