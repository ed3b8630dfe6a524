/*
 * Shows one web page in a full-screen WebView for the URL passed in the "url" extra. start()
 * builds the launching intent, and onCreate then finds the view, configures it, attaches a
 * JsBridge under the name "Launcher" plus an HtmlWebClient, and loads the URL. The client keeps
 * http and https links on the same host as that URL inside the view and sends every other link to
 * whichever app handles ACTION_VIEW. Back walks the page history before it closes the screen, and
 * onDestroy detaches and destroys the WebView.
 */
package com.galbelix.store.appstore.ui.html;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonWebView;
import com.emotn.browser.R;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.util.WebViewHelper;

/**
 * Html activity.
 */
public class HtmlActivity extends BaseActivity {
    /**
     * Found in initViews, so configWebView and loadUrl must run after it; releaseWebView destroys
     * it in onDestroy.
     */
    private GonWebView webView;

    private JsBridge jsBridge;

    /**
     * The URL from the intent extra. It is loaded once, and its host is the reference that
     * shouldOverrideUrlLoading compares every later link against.
     */
    private String url;

    private void initViews() {
        webView = (GonWebView) findViewById(R.id.activity_html_webView);
        GonFrameLayout rootView = (GonFrameLayout) findViewById(R.id.activity_html_root_view);
    }

    /**
     * This relies on initViews having set webView, because every call here dereferences it.
     */
    private void configWebView() {
        webView.setBackgroundResource(R.drawable.shape_sony_theme1_bg);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("enable();", null);
        } else {
            webView.loadUrl("javascript:enable();");
        }
        // The view is focusable only by key navigation and not by touch. onPageFinished then
        // requests focus, so keys reach the page once it is loaded.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(false);

        WebSettings settings = webView.getSettings();

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //js
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);
        //将图片调整到适合webView的大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局

        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

        // LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it is stale, and goes to the
        // network only when nothing is cached. On older releases the default cache mode stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        jsBridge = new JsBridge(this);
        // Page scripts reach the bridge's @JavascriptInterface methods through this name, for
        // example Launcher.finishActivity().
        webView.addJavascriptInterface(jsBridge, "Launcher");
        webView.setWebViewClient(new HtmlWebClient());
    }

    /**
     * Any exception from the load is swallowed, so the screen stays open with nothing loaded.
     */
    private void loadUrl() {
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
        }
    }

    /**
     * Start.
     *
     * @param context the context
     * @param url     the url
     */
    public static void start(Context context, String url) {
        // A null or empty URL starts nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("url", url);
        // NEW_TASK lets callers pass a non-Activity context such as the application, which Android
        // requires when starting an activity from one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Release web view.
     */
    private void releaseWebView() {
        // webView is null when onCreate finished early because the intent was missing, and this
        // check lets onDestroy run without a crash. The view is removed from its parent before
        // destroy().
        if (webView != null) {
            if (webView.getParent() != null) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.clearHistory();
            webView.getSettings().setJavaScriptEnabled(false);
            if (webView.getChildCount() > 0) {
                webView.removeAllViews();
            }
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // For example, after two in-page navigations the first Back press returns to the second
        // page and the second returns to the first. Only the third press finishes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing here skips the layout and webView setup, which is why releaseWebView checks
        // for null.
        if (getIntent() == null) {
            finish();
            return;
        }
        // This is null if the extra is absent, and start() never sends an empty one.
        url = getIntent().getStringExtra("url");
        setContentView(R.layout.activity_html);
        initViews();
        configWebView();
        loadUrl();
    }

    @Override
    protected void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    private class HtmlWebClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebViewHelper.onPageFinished(view);
            webView.requestFocus();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            String msg = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                msg += "ReceivedError:" + error.getDescription().toString();
            }
            webView.getParent();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the request rather than proceeding, so the page or
            // resource is not shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the site the screen was opened for stays in it, with the Launcher bridge; any
            // other site or scheme goes to the app that views it.
            if (!url.startsWith("http:") && !url.startsWith("https:")
                    || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(HtmlActivity.this.url).getHost())) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // no down app,intercept error.
                    e.printStackTrace();
                    // The link is consumed even when no app can view it, so it is never loaded
                    // inside this WebView.
                    return true;
                }
            }
            // A same-host http or https link falls through to the default, which lets the WebView
            // load it in place.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
