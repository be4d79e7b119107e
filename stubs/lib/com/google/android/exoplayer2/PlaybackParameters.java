// Stand-in for ExoPlayer 2.5's PlaybackParameters
package com.google.android.exoplayer2;

public final class PlaybackParameters {}
