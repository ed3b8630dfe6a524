/*
 * WebView that is configured in its constructor with JavaScript, zoom, DOM storage, multiple
 * windows, no caching and a desktop user-agent string. It tracks whether the page is scrolled to
 * the top and forwards every scroll change to a single listener. When debug mode is on, it draws
 * an overlay with the package name, process id and device maker and model over its children.
 */
package com.galbelix.store.appstore.brower;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galbelix.store.provider.config.AppConfig;

public class ScrollWebView extends WebView {
    private ScrollListener scrollListener;

    private boolean atTop;

    @SuppressLint("SetJavaScriptEnabled")
    public ScrollWebView(Context context, AttributeSet attr) {
        super(context, attr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);//支持JS
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//打开支持JS新窗口
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
        // Replaces the default user agent with a fixed desktop browser string.
        settings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.45 Safari/537.36");
        // The view does not claim focus by itself when a page loads.
        settings.setNeedInitialFocus(false);

        getRootView().setClickable(true);
        // A freshly created view is unscrolled, so it starts at the top.
        atTop = true;
    }

    public boolean isAtTop() {
        return atTop;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The overlay is drawn after each child, so it sits on top of the page content.
        boolean r = super.drawChild(canvas, child, drawingTime);
        if (AppConfig.getInstance().isDebugEnabled()) {
            canvas.save();
            Paint paint = new Paint();
            // Semi-transparent red text, with lines spaced 50 px apart from the top-left.
            paint.setColor(0x7fff0000);
            paint.setTextSize(24);
            paint.setAntiAlias(true);
            canvas.drawText(getContext().getPackageName() + "-pid:" + android.os.Process.myPid(), 10, 50, paint);
            canvas.drawText("Sys Core", 10, 100, paint);
            canvas.drawText(Build.MANUFACTURER, 10, 150, paint);
            canvas.drawText(Build.MODEL, 10, 200, paint);
        canvas.restore();
        }
        return r;
    }

    public int getContentWidth() {
        // Returns the full horizontal scroll range, i.e. the content width in pixels.
        return super.computeHorizontalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Offsets of 0 or 1 px count as the top, so a one-pixel jitter still reads as at top.
        atTop = t < 2;
        // The listener is called before the superclass handles the change, and atTop is already
        // updated when it runs.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops the callbacks.
     */
    public void setOnScrollChangedListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Receives the new and previous horizontal and vertical scroll offsets, in pixels.
     */
    public interface ScrollListener {
        void onScrolled(int horizontalOrigin, int verticalOrigin, int oldHorizontalOrigin, int oldVerticalOrigin);
    }

}
