// Stand-in for ExoPlayer 2.5's SimpleExoPlayerView: a FrameLayout that keeps its player
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class SimpleExoPlayerView extends FrameLayout {
	SimpleExoPlayer player;

	public SimpleExoPlayerView(Context context) { super(context); }
	public SimpleExoPlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

	/**
	 * Does nothing here, where ExoPlayer's view hides its playback controls.
	 */
	public void hideController() {}
	public void setPlayer(SimpleExoPlayer player) { this.player = player; }
}
