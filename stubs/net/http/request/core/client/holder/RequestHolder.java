// Stand-in for the HTTP request library (not served): one request, sent with okhttp3 when its Observable is subscribed.
package net.http.request.core.client.holder;

import android.util.Log;

import net.http.request.core.client.interceptor.ResponseInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import io.reactivex.Observable;
import io.reactivex.functions.BiPredicate;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestHolder {
    private static final String TAG = "RequestHolder";

    private final String url;
    private final TreeMap<String, String> params = new TreeMap<>();
    private final TreeMap<String, String> headers = new TreeMap<>();
    private TreeMap<String, String> submitParams;
    private boolean post;
    private boolean encrypt = true;
    private int timeout;
    private int cacheTime;
    private b.b.a.a.c.c.a_2 converter;

    private RequestHolder(String url) {
        this.url = url;
    }

    public static RequestHolder create(String url) {
        return new RequestHolder(url);
    }

    public String p() {
        return url;
    }

    /** The parameters as added, before the encrypt interceptor. */
    public TreeMap<String, String> j() {
        return params;
    }

    /** Sets the parameters that are sent instead of those of j(). */
    public void z(TreeMap<String, String> submitParams) {
        this.submitParams = submitParams;
    }

    /** Adds a header. */
    public void a(String name, String value) {
        headers.put(name, value);
    }

    /** Adds a parameter as String.valueOf(value); a null value is left out. */
    public RequestHolder addParameter(String name, Object value) {
        if (value != null) {
            params.put(name, String.valueOf(value));
        }
        return this;
    }

    /** Timeout of the whole call in seconds; 0 keeps okhttp's own. */
    public RequestHolder setTimeout(int seconds) {
        this.timeout = seconds;
        return this;
    }

    /** Seconds for which the response body is reused for the same url and parameters. */
    public RequestHolder setCacheTime(int seconds) {
        this.cacheTime = seconds;
        return this;
    }

    public RequestHolder methodGet() {
        this.post = false;
        return this;
    }

    public RequestHolder methodPost() {
        this.post = true;
        return this;
    }

    public RequestHolder setConverter(b.b.a.a.c.c.a_2 converter) {
        this.converter = converter;
        return this;
    }

    /** Whether the client's encrypt interceptor runs for this request (it does by default). */
    public RequestHolder setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    /** A cold Observable: each subscription sends the request and emits the converted response. */
    public <T> Observable<T> execute(Class<T> clazz) {
        b.b.a.a.a_2 client = b.b.a.a.a_2.g();
        Observable<T> observable = Observable.fromCallable(() -> call(client, clazz));
        BiPredicate<Integer, Throwable> retry = client.getRetry();
        if (retry != null) {
            observable = observable.retry(retry);
        }
        return observable.doOnError(throwable -> {
            b.b.a.a.c.e.a_2 listener = client.getErrorListener();
            if (listener != null) {
                listener.a(this, throwable);
            }
        });
    }

    private <T> T call(b.b.a.a.a_2 client, Class<T> clazz) throws Exception {
        try {
            for (b.b.a.a.c.d.b_2 interceptor : client.getRequestInterceptors(encrypt)) {
                interceptor.a(this);
            }
            Request request = buildRequest();
            String cacheKey = request.method() + " " + request.url() + " " + submitted();
            byte[] body = cacheTime > 0 ? client.getCached(cacheKey, cacheTime) : null;
            if (body == null) {
                body = send(client.getClient(), request);
                if (cacheTime > 0) {
                    client.putCached(cacheKey, body);
                }
            }
            b.b.a.a.c.c.a_2 usedConverter = converter != null ? converter : client.getConverter();
            T result = usedConverter.a(this, body, clazz);
            for (ResponseInterceptor interceptor : client.getResponseInterceptors()) {
                interceptor.intercept(this, result);
            }
            return result;
        } catch (Exception | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }

    private TreeMap<String, String> submitted() {
        return submitParams != null ? submitParams : params;
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : submitted().entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : submitted().entrySet()) {
                query.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(query.build());
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private byte[] send(OkHttpClient okHttpClient, Request request) throws IOException {
        if (timeout > 0) {
            okHttpClient = okHttpClient.newBuilder().callTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS).build();
        }
        if (b.b.a.a.a_2.g().isDebug()) {
            Log.d(TAG, request.method() + " " + request.url() + " " + submitted());
        }
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            if (!"gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                return response.body().bytes();
            }
            try (InputStream in = new GZIPInputStream(response.body().byteStream())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        }
    }
}
