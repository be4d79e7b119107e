// Stand-in for ExoPlayer 2.5's AdaptiveTrackSelection
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {
	public static final class Factory implements TrackSelection.Factory {
		/**
		 * Ignores the bandwidth meter, unlike ExoPlayer.
		 */
		public Factory(BandwidthMeter bandwidthMeter) {}
	}
}
