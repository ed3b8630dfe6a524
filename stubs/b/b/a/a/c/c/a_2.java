// Stand-in for the HTTP request library (not served): turns a response body into the requested type.
package b.b.a.a.c.c;

import net.http.request.core.client.holder.RequestHolder;

import java.lang.reflect.Type;

public interface a_2 {
    <T> T a(RequestHolder requestHolder, byte[] bytes, Type type) throws Exception;
}
