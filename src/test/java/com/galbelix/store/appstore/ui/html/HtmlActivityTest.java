/*
 * Opens the store's web page screen by a base-address link and checks two things. The JavaScript
 * interface registered as "Launcher" must route a store link to a native screen. The page's
 * WebViewClient must keep same-site links in the page, hand other hosts off, and leave file access
 * disabled.
 */
package com.galbelix.store.appstore.ui.html;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.emotn.browser.R;
import com.galbelix.store.appstore.ui.detail.AppDetailActivity;
import com.galbelix.store.appstore.ui.setting.UserCase;
import com.galbelix.store.appstore.util.LinkRouter;

import org.junit.Test;

public class HtmlActivityTest extends UserCase {

    @Test
    public void pageBridgeLinkOpensAStoreScreen() throws Exception {
        LinkRouter.route(host.top(), base + "/page/website");
        steps("wait 500");
        assertTrue(host.top() instanceof HtmlActivity);
        WebView page = host.top().findViewById(R.id.activity_html_webView);
        // what the page's script does: Launcher.toJumpActivity(...)
        ((JsBridge) shadowOf(page).getJavascriptInterface("Launcher")).toJumpActivity("{\"link\":\"dbstore://appstoredetail?appid=101\"}");
        steps("wait 1000");
        assertTrue(host.top() instanceof AppDetailActivity);
    }

    @Test
    public void anotherSiteLeavesThePageAndItsBridge() throws Exception {
        LinkRouter.route(host.top(), base + "/page/agreement");
        steps("wait 500");
        WebView page = host.top().findViewById(R.id.activity_html_webView);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // false keeps a same-base link loading in this WebView, while true takes another host's
        // link away from it.
        assertFalse(client.shouldOverrideUrlLoading(page, base + "/page/privacy"));
        assertTrue(client.shouldOverrideUrlLoading(page, "http://other.example/page"));
        assertFalse(page.getSettings().getAllowFileAccess());
    }
}
