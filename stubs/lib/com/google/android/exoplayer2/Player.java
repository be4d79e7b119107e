// Stand-in for ExoPlayer 2.5's Player: the states, the repeat mode and the event listener the app uses
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {
	int STATE_READY = 3;
	int STATE_ENDED = 4;
	int REPEAT_MODE_OFF = 0;
	int REPEAT_MODE_ONE = 1;

	interface EventListener {
		void onTimelineChanged(Timeline timeline, Object manifest);
		void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);
		void onLoadingChanged(boolean isLoading);
		void onPlayerStateChanged(boolean playWhenReady, int playbackState);
		void onRepeatModeChanged(int repeatMode);
		void onPlayerError(ExoPlaybackException error);
		void onPositionDiscontinuity();
		void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
	}
}
