package com.galbelix.store.appstore.ui.remote.server;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.http.NameValuePair;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.koushikdutta.async.http.server.AsyncHttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AsyncProbeTest {
    @Test
    public void probe() throws Exception {
        AsyncHttpServer s = new AsyncHttpServer();
        AsyncServer as = new AsyncServer();
        s.get("/", (req, res) -> { for (NameValuePair p : req.getQuery()) System.out.println("q " + p.getName()); res.send("<html>hi</html>"); });
        s.post("/files", (request, response) -> {
            final MultipartFormDataBody body = (MultipartFormDataBody) request.getBody();
            System.out.println("len " + request.getHeaders().get("content-length"));
            body.setMultipartCallback(part -> {
                System.out.println("part file=" + part.isFile() + " dc=" + body.getDataCallback());
                if (part.isFile()) body.setDataCallback((src, bb) -> { System.out.println("file bytes " + bb.getAllByteArray().length); bb.recycle(); });
                else if (body.getDataCallback() == null) body.setDataCallback((src, bb) -> { System.out.println("name " + new String(bb.getAllByteArray())); bb.recycle(); });
            });
            request.setEndCallback(e -> { System.out.println("end " + e); response.end(); });
        });
        s.listen(as, 5609);
        Thread.sleep(Long.getLong("probe.ms", 40000));
    }
}
