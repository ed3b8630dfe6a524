package com.galbelix.store.appstore.brower;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web engine's part that Robolectric's WebView stand-in doesn't play: a tap on a link of the
 * loaded page follows it, as the engine would (the page's client may take it; a page loads; any
 * other file goes to the download listener).
 */
public class WebEngine {

    public static String followLink(WebView page, String text) throws IOException {
        String html;
        try (InputStream in = new URL(page.getUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(html);
        String href = null;
        while (href == null && link.find()) {
            if (link.group(2).equals(text)) href = new URL(new URL(page.getUrl()), link.group(1)).toString();
        }
        if (href == null) return "no link " + text;
        WebViewClient client = shadowOf(page).getWebViewClient();
        if (client != null && client.shouldOverrideUrlLoading(page, href)) return "link " + href + " taken by the program";
        HttpURLConnection connection = (HttpURLConnection) new URL(href).openConnection();
        String type = String.valueOf(connection.getContentType());
        long length = connection.getContentLengthLong();
        connection.disconnect();
        if (type.startsWith("text/html")) {
            page.loadUrl(href);
            return "page " + href;
        }
        shadowOf(page).getDownloadListener().onDownloadStart(href, page.getSettings().getUserAgentString(), "", type, length);
        return "download " + href + " (" + type + ")";
    }
}
