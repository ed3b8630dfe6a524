// Stand-in for ExoPlayer 2 (not served; a player is not rebuilt): a playback error.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
