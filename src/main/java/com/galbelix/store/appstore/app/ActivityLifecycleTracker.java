/*
 * Tracks which activity is in the foreground and reports how long the home and search screens stay
 * visible. On resume it sets the static AppStoreApplication.sEnabled flag and keeps a weak
 * reference to the activity. On pause it clears both. On start, HomeActivity and SearchActivity
 * record a start time. On stop, the elapsed milliseconds are sent through SpiderBuildReporter as a
 * stay-time event. A single instance is served through a nested holder class, so it is built on
 * the first getInstance call.
 */
package com.galbelix.store.appstore.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.galbelix.store.appstore.AppStoreApplication;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.spider.SpiderBuildReporter;
import com.galbelix.store.appstore.spider.model.SpiderBuild;
import com.galbelix.store.appstore.ui.home.HomeActivity;
import com.galbelix.store.appstore.ui.search.SearchActivity;

import java.lang.ref.WeakReference;

/**
 * 查看Activity生命周期，设置AppStoreApplication.sEnabled是否处于激活状态
 */

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = ActivityLifecycleTracker.class.getSimpleName();

    /**
     * The JVM initializes this holder class only when getInstance first touches it, so INSTANCE is
     * created lazily, and only once even across threads.
     */
    private static class SingletonHolder {
        private static ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();
    }

    public static ActivityLifecycleTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Held weakly so that keeping it here does not stop a finished activity from being garbage
     * collected.
     */
    private WeakReference<Activity> resumedActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        String message = "=onActivityCreated=" + activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String message = "=onActivityDestroyed=" + activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String message = "=onActivityPaused=" + activity;
        // Android pauses the outgoing activity before resuming the next one, so the flag drops
        // briefly on each switch and is set again in onActivityResumed.
        AppStoreApplication.sEnabled = false;

        // If the referent has already been collected, the stale WeakReference is left in place
        // until the next resume replaces it.
        if (resumedActivity != null && resumedActivity.get() != null) {
            resumedActivity.clear();
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String message = "=onActivityResumed=" + activity;

        AppStoreApplication.sEnabled = true;

        // Overwrites any earlier reference without clearing it.
        resumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        String message = "=onActivitySaveInstanceState=" + activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        String message = "=onActivityStarted=" + activity;

        // recordStartTime and getStartTime live on BaseActivity, so other activity types cannot be
        // timed.
        if (!(activity instanceof BaseActivity)) return;

        BaseActivity baseActivity = (BaseActivity) activity;
        String type = "";
        // Only HomeActivity and SearchActivity get a type; every other BaseActivity returns here,
        // so its start time is never recorded.
        if (baseActivity instanceof HomeActivity) {
            type = "page_nav_home";
        }else if (baseActivity instanceof SearchActivity){
            type = "page_search";
        }else {
            return;
        }
        if (TextUtils.isEmpty(type))return;
        baseActivity.recordStartTime();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        String message = "=onActivityStopped=" + activity;
        // Uses the same type mapping as onActivityStarted, so a stop is reported only for screens
        // whose start was recorded.
        if (!(activity instanceof BaseActivity)) return;
        BaseActivity baseActivity = (BaseActivity) activity;
        String type = "";
        if (baseActivity instanceof HomeActivity) {
            type = "page_nav_home";
        }else if (baseActivity instanceof SearchActivity){
            type = "page_search";
        }else {
            return;
        }
        if (TextUtils.isEmpty(type))return;
        //计算停留时间
        long stopTime = System.currentTimeMillis() - baseActivity.getStartTime();
        // For example, a start at 1,000,000 ms and a stop at 1,004,500 ms reports stay_time
        // "4500". The content id is always empty here.
        reportStayTime(type,String.valueOf(stopTime),"");
    }

    /**
     * Builds one dbstore_stay_time event, with function set to the page type, and hands it to the
     * shared reporter.
     */
    private void reportStayTime(String type, String time, String contentId){
        SpiderBuild build = SpiderBuild.builder();
        build.param("model", "dbstore_stay_time");
        build.param("function",type);
        build.param("stay_time",time);
        build.param("content_id",contentId);
        SpiderBuildReporter.getInstance().submitBuild(build);
    }

}
