package com.galbelix.store.provider.api;

import java.net.URI;

/**
 * 用于动态切换服务器的工具类
 */
public final class ServerHost {
    /**
     * Settings (system properties) naming the API base url and the stats url; the start command and
     * the tests point them at the API stand-in. Unset, the fixed hosts below stand.
     */
    public static final String API_URL = "store.api.url";
    public static final String STATS_URL = "store.stats.url";

    /**
     * These are fixed once at class load, while useAlternateHost is still false, so they always
     * name the primary host and never follow swapHost.
     */
    public static final String host = defaultHost();
    private static final String httpHost = "http://" + host;
    private static final String httpsHost = "https://" + host;

    private static boolean useAlternateHost = false;

    /**
     * This is also fixed at load, so getBaseUrl keeps returning the primary https url after any
     * swap.
     */
    private static final String baseUrl = "http://" + getFallbackHost();
    private static final String httpsBaseUrl = "https://" + getFallbackHost();

    /**
     * 尝试在不同的host之间进行切换
     * @return 切换后的新的接口地址
     */
    public static String swapHost(String api) {
        String fromHost = currentHost();
        long switchTime = System.currentTimeMillis();
        useAlternateHost = !useAlternateHost;
        // Only text matching the old host is replaced. If api holds neither host, it comes back
        // unchanged, but the flag has still flipped.
        return api.replace(fromHost, currentHost());
    }

    public static String prependApiHost(String url) {
        String statsHost = System.getProperty(STATS_URL, "http://stats.primary.example");
        if (!url.contains(statsHost)) {
            url = statsHost + url;
        }
        return url;
    }

    public static String ensureBaseUrl(String url) {
        String fullUrl = ServerHost.getBaseUrl();
        // Absolute urls and urls already holding the base url are kept. Otherwise "/a1/home/rec"
        // becomes the https base url plus that path.
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.contains(fullUrl)) {
            url = fullUrl + url;
        }
        return url;
    }

    public static String currentHost() {
        return useAlternateHost ? "api.secondary.example" : "api.primary.example";
    }

    public static String getFallbackHost() {
        return currentHost();
    }

    public static String getBaseUrl() {
        return System.getProperty(API_URL, httpsBaseUrl);
    }

    /**
     * The Host header of API requests: the set API url's host and port.
     */
    public static String hostHeader() {
        String url = System.getProperty(API_URL);
        return url == null ? "api.store.example" : URI.create(url).getRawAuthority();
    }

    public static String defaultHost() {
        return currentHost();
    }
}
