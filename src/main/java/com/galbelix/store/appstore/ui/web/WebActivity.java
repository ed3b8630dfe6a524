/*
 * Shows a web page in a full-screen WebView whose address comes from the "web_url" intent extra.
 * onCreate attaches the WebViewClient and applies the settings from configureWebView before
 * loading the url, so the first load already uses them. The client hands any link that is not http
 * or https to the system as an ACTION_VIEW intent. The back key steps back through the page
 * history and closes the activity only when there is no earlier page.
 */
package com.galbelix.store.appstore.ui.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.BaseActivity;

public class WebActivity extends BaseActivity {
    private WebView webView;

    /**
     * 设置webview参数
     * @param webView webview
     */
    private void configureWebView(WebView webView) {
        // All settings are applied before onCreate calls loadUrl, so they already govern the first
        // request.
        final WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setBuiltInZoomControls(false); // 不启用内置缩放
        // Every load goes to the network instead of reading the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 不使用缓存
        webSettings.setDatabaseEnabled(true);  //开启数据库存储
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setGeolocationEnabled(true);
        //允许JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 启用js脚本
        webSettings.setJavaScriptEnabled(true);
        //支持适配到屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        // With overview mode, pages are laid out at their viewport width and then zoomed out to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setMediaPlaybackRequiresUserGesture(true);
            WebView.setWebContentsDebuggingEnabled(true);
            //禁止file URL跨源访问其他文件及网络内容
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        // Used only when a page does not declare its own charset.
        webSettings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler, SslError error) {
            new AlertDialog.Builder(WebActivity.this)
                    .setTitle("证书错误")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("信任", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (sslHandler != null) {
                        sslHandler.proceed();
                    }
                }
            }).create().show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The framework calls this request-based overload on API 24 and later.
            String requestURL = request.getUrl().toString();
            // Schemes other than http and https, e.g. market: or tel:, are sent to other apps;
            // returning true stops the WebView from loading them.
            if (!requestURL.startsWith("http:") && !requestURL.startsWith("https:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestURL));
                    WebActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * 返回键：网页可后退时后退，否则关闭页面
     */
    @Override
    public void onBackPressed() {
        // History is used up page by page before the activity is closed.
        if (webView.canGoBack()) {
            webView.goBack(); // goBack() 表示返回webView的上一页面
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.activity_web);
        // Set before loadUrl so that the scheme handling also covers redirects during the first
        // load.
        webView.setWebViewClient(webViewClient);
        // 设置参数
        configureWebView(webView);
        // Loads whatever the caller put in the web_url extra.
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
