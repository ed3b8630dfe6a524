package com.galbelix.store.appstore.util;

import android.os.Build;
import android.webkit.WebView;

public class WebViewHelper {

    /**
     * Calls the loaded page's enable() hook (the call configWebView makes before any page is there).
     */
    public static void onPageFinished(WebView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript("enable();", null);
        } else {
            view.loadUrl("javascript:enable();");
        }
    }
}
