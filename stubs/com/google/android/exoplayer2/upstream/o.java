// Stand-in for ExoPlayer 2 (not served; a player is not rebuilt): makes data sources, for http through q.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class o {
    final Context context;
    final m listener;
    final q httpFactory;

    public o(Context context, m listener, q httpFactory) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.httpFactory = httpFactory;
    }
}
