/*
 * Receives a failed request along with its throwable, and joins the p() string, the parameter map
 * from j() and the throwable's message into one text line.
 */
package com.galbelix.store.provider.config.interceptor;

public class RequestErrorListener implements b.b.a.a.c.e.a_2 {
    @Override
    public void a(net.http.request.core.client.holder.RequestHolder requestHolder, Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        builder.append("RequestSyntaxErrorListener ")
                .append(requestHolder.p())
                .append(" errorcode:")
                .append(requestHolder.j().toString())
                .append("  errormessage:")
                .append(throwable.getMessage());
    }
}
