// Stand-in for the HTTP request library (not served): told of every request that fails.
package b.b.a.a.c.e;

import net.http.request.core.client.holder.RequestHolder;

public interface a_2 {
    void a(RequestHolder requestHolder, Throwable throwable);
}
