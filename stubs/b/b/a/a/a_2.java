// Stand-in for the HTTP request library (not served): the client setup every request uses, on okhttp3.
package b.b.a.a;

import android.content.Context;
import android.os.SystemClock;

import net.http.request.core.client.interceptor.ResponseInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.BiPredicate;
import okhttp3.OkHttpClient;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private Context context;
    private final OkHttpClient client = new OkHttpClient();
    private final List<b.b.a.a.c.d.b_2> headerInterceptors = new ArrayList<>();
    private final List<b.b.a.a.c.d.b_2> paramsInterceptors = new ArrayList<>();
    private b.b.a.a.c.d.b_2 encryptInterceptor;
    private b.b.a.a.c.e.a_2 errorListener;
    private ResponseInterceptor logInterceptor;
    private final List<ResponseInterceptor> responseInterceptors = new ArrayList<>();
    private BiPredicate<Integer, Throwable> retry;
    private b.b.a.a.c.c.a_2 converter;
    private boolean debug;
    private final Map<String, Object[]> cache = new HashMap<>();

    public static a_2 g() {
        return INSTANCE;
    }

    public void u(Context context) {
        this.context = context;
    }

    /** Adds an interceptor that sets headers; these run first. */
    public void a(b.b.a.a.c.d.b_2 interceptor) {
        headerInterceptors.add(interceptor);
    }

    /** Adds an interceptor that sets parameters; these run after the header interceptors. */
    public void b(b.b.a.a.c.d.b_2 interceptor) {
        paramsInterceptors.add(interceptor);
    }

    /** Sets the interceptor that turns the parameters into the sent ones; runs last, for requests that encrypt. */
    public void y(b.b.a.a.c.d.b_2 interceptor) {
        this.encryptInterceptor = interceptor;
    }

    public void w(b.b.a.a.c.e.a_2 errorListener) {
        this.errorListener = errorListener;
    }

    /** Sets the interceptor that logs each converted response; d() removes it. */
    public void x(ResponseInterceptor logInterceptor) {
        this.logInterceptor = logInterceptor;
    }

    public void c(ResponseInterceptor responseInterceptor) {
        if (responseInterceptor != null) {
            responseInterceptors.add(responseInterceptor);
        }
    }

    /** Sets when a failed request is tried again: given the number of tries so far and the error. */
    public void A(BiPredicate<Integer, Throwable> retry) {
        this.retry = retry;
    }

    public void z(b.b.a.a.c.c.a_2 converter) {
        this.converter = converter;
    }

    public void v(boolean debug) {
        this.debug = debug;
    }

    /** Stops response logging. */
    public void d() {
        this.logInterceptor = null;
    }

    public boolean isDebug() {
        return debug;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public List<b.b.a.a.c.d.b_2> getRequestInterceptors(boolean encrypt) {
        List<b.b.a.a.c.d.b_2> all = new ArrayList<>(headerInterceptors);
        all.addAll(paramsInterceptors);
        if (encrypt && encryptInterceptor != null) {
            all.add(encryptInterceptor);
        }
        return all;
    }

    public List<ResponseInterceptor> getResponseInterceptors() {
        List<ResponseInterceptor> all = new ArrayList<>();
        if (logInterceptor != null) {
            all.add(logInterceptor);
        }
        all.addAll(responseInterceptors);
        return all;
    }

    public b.b.a.a.c.e.a_2 getErrorListener() {
        return errorListener;
    }

    public BiPredicate<Integer, Throwable> getRetry() {
        return retry;
    }

    public b.b.a.a.c.c.a_2 getConverter() {
        return converter;
    }

    /** The body cached under key, or null when there is none younger than maxAgeSeconds. */
    public synchronized byte[] getCached(String key, int maxAgeSeconds) {
        Object[] entry = cache.get(key);
        if (entry == null || SystemClock.elapsedRealtime() - (Long) entry[0] > maxAgeSeconds * 1000L) {
            return null;
        }
        return (byte[]) entry[1];
    }

    public synchronized void putCached(String key, byte[] body) {
        cache.put(key, new Object[]{SystemClock.elapsedRealtime(), body});
    }
}
