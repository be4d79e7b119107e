// Stand-in for ExoPlayer 2.5's ExoPlaybackException
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
	ExoPlaybackException(Throwable cause) { super(cause); }
}
