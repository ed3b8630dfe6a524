/*
 * Builds request holders for API calls, either with the server base url added to relative paths or
 * with a fixed timeout of 300 for urls used as given.
 */
package com.galbelix.store.provider.request;

import net.http.request.core.client.holder.RequestHolder;
import com.galbelix.store.provider.api.ServerHost;

public class RequestFactory {

    public static RequestHolder createRequest(String url) {
        return RequestHolder.create(ServerHost.ensureBaseUrl(url));
    }

    public static RequestHolder createRequestWithTimeout(String url) {
        RequestHolder r = RequestHolder.create(url);
        r.setTimeout(300);

        return r;
    }
}
