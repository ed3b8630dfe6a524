/*
 * Lets page scripts close the hosting activity, forward a click key to a listener, or route a link
 * described in JSON. It holds the context only through a weak reference, so a script call made
 * after the activity is gone does nothing.
 */
package com.galbelix.store.appstore.ui.html;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.galbelix.store.appstore.util.LinkRouter;
import com.galbelix.store.provider.base.json.gson.GsonHolder;
import com.galbelix.store.provider.dal.net.http.entity.base.JumpConfig;

import java.lang.ref.WeakReference;

public class JsBridge {

    private WeakReference<Context> contextRef;

    private ClickListener clickListener;

    public JsBridge(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @JavascriptInterface
    public void finishActivity() {
        // The activity is finished only if the context is still reachable and is an Activity.
        if (contextRef.get() != null && contextRef.get() instanceof Activity) {
            ((Activity) contextRef.get()).finish();
        }
    }

    @JavascriptInterface
    public void setIgnoreBackOnce(boolean ignoreBackOnce) {
    }

    @JavascriptInterface
    public void performClick(String key){
        // Scripts can call this at any time, and it does nothing while no listener is set.
        if (clickListener != null) {
            clickListener.onClick(key);
        }
    }


    @JavascriptInterface
    public void toJumpActivity(String json) {
        String format = "json:" + json;
        // Gson parses the page's JSON into a JumpConfig. Only its link is used, and it is passed
        // to LinkRouter with the live context.
        JumpConfig config = GsonHolder.getGson().fromJson(json, JumpConfig.class);
        if (config != null && contextRef.get() != null){
            LinkRouter.route(contextRef.get(), config.getLink());
        }
    }


    public interface ClickListener{
        void onClick(String key);
    }
}
