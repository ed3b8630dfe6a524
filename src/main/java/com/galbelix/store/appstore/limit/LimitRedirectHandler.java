/*
 * Response interceptor that inspects each intercepted response object. When the object is a
 * BaseHttpResponse with code 405, it opens LimitActivity from the application context. Other types
 * and other codes pass through unchanged, and the response itself is never modified.
 */
package com.galbelix.store.appstore.limit;

import android.content.Context;
import android.content.Intent;

import net.http.request.core.client.holder.RequestHolder;
import net.http.request.core.client.interceptor.ResponseInterceptor;

import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

public class LimitRedirectHandler implements ResponseInterceptor {

    @Override
    public void intercept(RequestHolder requestHolder, Object o) throws Throwable {
        if (o instanceof BaseHttpResponse) {
            BaseHttpResponse response = (BaseHttpResponse) o;
            if (response.getCode() == 405) {
                Context context = AppStoreApplication.getInstance().getApplicationContext();
                Intent intent = new Intent(context, LimitActivity.class);
                // NEW_TASK is needed to start from an application context. CLEAR_TOP clears
                // activities above an existing LimitActivity in its task, so repeated 405
                // responses do not stack copies.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
