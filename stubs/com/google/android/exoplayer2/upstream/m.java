// Stand-in for ExoPlayer 2 (not served; a player is not rebuilt): a bandwidth meter, handed to the data source factories.
package com.google.android.exoplayer2.upstream;

public class m {
}
