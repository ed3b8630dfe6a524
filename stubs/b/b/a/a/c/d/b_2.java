// Stand-in for the HTTP request library (not served): a request interceptor, run before a request is sent.
package b.b.a.a.c.d;

import net.http.request.core.client.holder.RequestHolder;

public interface b_2 {
    void a(RequestHolder requestHolder) throws Throwable;
}
