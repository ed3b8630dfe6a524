// Stand-in for ExoPlayer 2 (not served; a player is not rebuilt): an HLS media source; b_2 makes one for a uri.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.m;
import com.google.android.exoplayer2.upstream.o;

public class l implements m {
    final Uri uri;

    l(Uri uri) {
        this.uri = uri;
    }

    public static class b_2 {
        final o dataSourceFactory;

        public b_2(o dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public l a(Uri uri) {
            return new l(uri);
        }
    }
}
