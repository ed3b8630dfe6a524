// Stand-in for ExoPlayer 2 (not served; a player is not rebuilt): helpers for user agent and media type.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class d0 {
    /** applicationName/versionName (Linux;Android release) */
    public static String I(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    /** 0 DASH (.mpd), 1 SmoothStreaming (.ism), 2 HLS (.m3u8), 3 anything else. */
    public static int K(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        if (path.endsWith(".mpd")) {
            return 0;
        }
        if (path.endsWith(".ism") || path.endsWith(".isml") || path.endsWith(".ism/manifest")) {
            return 1;
        }
        return path.endsWith(".m3u8") ? 2 : 3;
    }
}
