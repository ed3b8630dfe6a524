// Stand-in for ExoPlayer 2 (not served; a player is not rebuilt): hears the video size and the first rendered frame.
package com.google.android.exoplayer2.video;

public interface n {
    void d(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void e();
}
