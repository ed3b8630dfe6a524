// Stand-in for ExoPlayer 2 (not served; a player is not rebuilt): a progressive media source; b_2 makes one for a uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.o;

public class u implements m {
    final Uri uri;

    u(Uri uri) {
        this.uri = uri;
    }

    public static class b_2 {
        final o dataSourceFactory;

        public b_2(o dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public u a(Uri uri) {
            return new u(uri);
        }
    }
}
