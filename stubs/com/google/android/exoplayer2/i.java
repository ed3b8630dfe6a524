// Stand-in for ExoPlayer 2 (not served; a player is not rebuilt): builds players.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class i {
    public static c0 g(Context context, DefaultTrackSelector trackSelector) {
        return new c0();
    }
}
