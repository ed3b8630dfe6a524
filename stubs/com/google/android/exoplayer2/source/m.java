// Stand-in for ExoPlayer 2 (not served; a player is not rebuilt): a media source.
package com.google.android.exoplayer2.source;

public interface m {
}
