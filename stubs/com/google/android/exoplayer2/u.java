// Stand-in for ExoPlayer 2 (not served; a player is not rebuilt): the player; a_2 hears its state changes and errors.
package com.google.android.exoplayer2;

public interface u {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;

    interface a_2 {
        void i(boolean playWhenReady, int playbackState);

        void p(ExoPlaybackException error);
    }
}
