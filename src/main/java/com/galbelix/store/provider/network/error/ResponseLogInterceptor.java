/*
 * A response interceptor that writes each parsed response to the debug log under the tag
 * ResponseLog, after requestHolder.p() and an arrow.
 */
package com.galbelix.store.provider.network.error;

import android.util.Log;

import net.http.request.core.client.holder.RequestHolder;
import net.http.request.core.client.interceptor.ResponseInterceptor;

/**
 * Logs each parsed response with its url.
 */
public class ResponseLogInterceptor implements ResponseInterceptor {

    @Override
    public void intercept(RequestHolder requestHolder, Object response) {
        Log.d("ResponseLog", requestHolder.p() + " -> " + response);
    }
}
