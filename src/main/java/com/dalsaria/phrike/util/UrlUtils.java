package com.dalsaria.phrike.util;

import java.nio.charset.StandardCharsets;

public class UrlUtils {

    /**
     * Percent-encodes spaces and non-ASCII characters (UTF-8) so that HttpURLConnection accepts the
     * address; everything else is kept as given.
     */
    public static String formatUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            if (b == ' ' || b < 0) {
                sb.append('%').append(String.format("%02X", b & 0xFF));
            } else {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }
}
