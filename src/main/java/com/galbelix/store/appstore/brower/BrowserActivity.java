/*
 * Shows one web page that the user steers with a D-pad pointer instead of touch. start filters
 * URLs before the activity is launched. onCreate lays a full-size MouseControlView over the root
 * and hands its pointer to a MouseController, whose setupAnimation must run before any key reaches
 * it. dispatchKeyEvent sends the arrow, centre and enter keys to that controller, which injects
 * the taps and hover moves the page receives. onResume and onPause start and stop the controller's
 * idle timer.
 */
package com.galbelix.store.appstore.brower;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.brower.suggest.view.PageProgressView;
import com.galbelix.store.appstore.util.LinkRouter;

/**
 * The browser: one page, a load progress bar and a pointer moved with the D-pad. Links of the
 * store's own scheme go to LinkRouter; a download opens ApkDownloadDialog.
 */
public class BrowserActivity extends BaseActivity {

    private ScrollWebView webView;
    private PageProgressView progressView;
    private MouseController mouseController;

    /**
     * A null or empty URL does nothing. Anything that is not http or https goes to LinkRouter
     * rather than to a browser. FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an
     * Activity.
     */
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            LinkRouter.route(context, url);
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ViewGroup container = findViewById(R.id.browser_root);
        webView = findViewById(R.id.browser_web_view);
        progressView = findViewById(R.id.browser_progress);
        MouseControlView mouseControlView = new MouseControlView(this);
        // It is added last and at match-parent size, so the pointer layer draws above the WebView
        // and can reach the whole root.
        container.addView(mouseControlView, new ViewGroup.LayoutParams(-1, -1));
        mouseController = new MouseController(container, mouseControlView.getMouse(), findViewById(R.id.browser_mouse_focus));
        mouseController.setupAnimation();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (URLUtil.isNetworkUrl(url)) {
                    // Returning false lets the WebView load http and https itself. Any other
                    // scheme goes to LinkRouter, and returning true cancels the load.
                    return false;
                }
                LinkRouter.route(BrowserActivity.this, url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressView.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                // The bar is visible below 100 and gone at 100. The value passed on is the
                // percentage times 100, so 42 becomes 4200.
                progressView.setProgress(newProgress * 100);
            }
        });
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                new ApkDownloadDialog(this, url).show());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up of these keys are consumed here, so the WebView never sees
        // them. The controller needs the up events to reset acceleration and to fire clicks.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                mouseController.handleKeyEvent(event);
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the browser only when there is no history
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mouseController.startIdleTimer();
    }

    @Override
    protected void onPause() {
        mouseController.stopTimers();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
