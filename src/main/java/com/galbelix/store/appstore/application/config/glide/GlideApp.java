/*
 * Static shortcuts into Glide: one returns the process-wide Glide instance, and two return the
 * request manager for a context or view, cast to GlideRequests.
 */
package com.galbelix.store.appstore.application.config.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideApp {
    public static Glide requestManager(Context context) {
        return Glide.get(context);
    }

    public static GlideRequests glideRequests(Context context) {
        // The cast succeeds only if Glide's request manager factory builds GlideRequests
        // instances; otherwise it throws ClassCastException.
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests glideRequests(View view) {
        return (GlideRequests) Glide.with(view);
    }
}
