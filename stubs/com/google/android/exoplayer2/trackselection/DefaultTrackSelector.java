// Stand-in for ExoPlayer 2 (not served; a player is not rebuilt): the track selector a player is built with.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
