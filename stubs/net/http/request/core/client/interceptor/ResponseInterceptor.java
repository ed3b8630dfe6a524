// Stand-in for the HTTP request library (not served): sees every converted response before the caller does.
package net.http.request.core.client.interceptor;

import net.http.request.core.client.holder.RequestHolder;

public interface ResponseInterceptor {
    void intercept(RequestHolder requestHolder, Object response) throws Throwable;
}
