// Stand-in for ExoPlayer 2 (not served; a player is not rebuilt): a source played a given number of times.
package com.google.android.exoplayer2.source;

public class w implements m {
    final m source;
    final int loopCount;

    public w(m source, int loopCount) {
        this.source = source;
        this.loopCount = loopCount;
    }
}
