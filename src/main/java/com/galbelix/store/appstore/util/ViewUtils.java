/*
 * Null-tolerant visibility helpers, and a lookup of the Activity behind a view.
 */
package com.galbelix.store.appstore.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;

public class ViewUtils {

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE, so the view also gives up its layout space; a null view is ignored.
     */
    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The Activity the view's context wraps, else the view's own context.
     */
    public static Context getActivity(View view) {
        // The view itself must not be null.
        Activity activity = ActivityUtils.getActivityByContext(view.getContext());
        return activity != null ? activity : view.getContext();
    }
}
