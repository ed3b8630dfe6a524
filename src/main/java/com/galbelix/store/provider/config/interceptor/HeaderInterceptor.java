/*
 * Sets headers according to the destination. The prependApiHost("") host gets only a form
 * Content-Type. Other requests get gzip and a Content-Type chosen by path, and unless the p()
 * string names bsapi or mktestapi, they also get a Host override and Connection close.
 */
package com.galbelix.store.provider.config.interceptor;

import com.galbelix.store.provider.api.ServerHost;

public class HeaderInterceptor implements b.b.a.a.c.d.b_2 {
    @Override
    public void a(net.http.request.core.client.holder.RequestHolder requestHolder) throws Throwable {
        if (requestHolder.p().contains(ServerHost.prependApiHost(""))) {
            requestHolder.a("Content-Type", "application/x-www-form-urlencoded");
            return;
        }
        requestHolder.a("Accept-Encoding", "gzip");
        // Only the checkupdate path is sent form-encoded; every other non-API-host request is
        // declared as UTF-8 JSON.
        if (requestHolder.p().contains("/a1/nav/checkupdate")) {
            requestHolder.a("Content-Type", "application/x-www-form-urlencoded");
        } else {
            requestHolder.a("Content-Type", "application/json;charset=utf-8");
        }
        if (!requestHolder.p().contains("bsapi") && !requestHolder.p().contains("mktestapi")) {
            requestHolder.a("Host", ServerHost.hostHeader());
            requestHolder.a("Connection", "close");
        }
    }
}
