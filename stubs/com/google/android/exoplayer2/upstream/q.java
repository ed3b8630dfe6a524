// Stand-in for ExoPlayer 2 (not served; a player is not rebuilt): makes HTTP data sources with a user agent.
package com.google.android.exoplayer2.upstream;

public class q {
    final String userAgent;
    final m listener;

    public q(String userAgent, m listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }
}
