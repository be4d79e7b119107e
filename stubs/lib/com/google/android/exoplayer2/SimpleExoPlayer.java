// Stand-in for ExoPlayer 2.5's SimpleExoPlayer: hands the work on to android.media.MediaPlayer
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	final Context context;
	final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();
	MediaPlayer mp;
	boolean ready, playWhenReady;
	int repeatMode = REPEAT_MODE_OFF;

	SimpleExoPlayer(Context context) { this.context = context; }

	public void clearVideoSurface() { if (mp != null) mp.setDisplay(null); }
	public void addListener(EventListener l) { listeners.add(l); }

	public void setRepeatMode(int m) {
		repeatMode = m;
		for (EventListener l : listeners) l.onRepeatModeChanged(m);
	}

	public void setPlayWhenReady(boolean p) {
		playWhenReady = p;
		if (ready) { if (p) mp.start(); else mp.pause(); }
	}

	public void prepare(MediaSource source) {
		stop();
		mp = new MediaPlayer();
		mp.setOnPreparedListener(this);
		mp.setOnCompletionListener(this);
		mp.setOnErrorListener(this);
		try {
			mp.setDataSource(context, ((ExtractorMediaSource) source).uri);
			mp.prepareAsync();
		} catch (final Exception e) {
			stop();
			new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() { error(e); } });
		}
	}

	/**
	 * Listeners hear only READY here, never the buffering state that ExoPlayer reports first.
	 */
	public void onPrepared(MediaPlayer m) {
		if (m != mp) return;
		ready = true;
		if (playWhenReady) m.start();
		for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, STATE_READY);
	}

	public void onCompletion(MediaPlayer m) {
		if (m != mp) return;
		if (repeatMode == REPEAT_MODE_ONE) { m.seekTo(0); m.start(); return; }
		for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, STATE_ENDED);
	}

	public boolean onError(MediaPlayer m, int what, int extra) {
		stop();
		error(new java.io.IOException("MediaPlayer error " + what + ", " + extra));
		return true;
	}

	void error(Throwable t) {
		ExoPlaybackException e = new ExoPlaybackException(t);
		for (EventListener l : listeners) l.onPlayerError(e);
	}

	/**
	 * Returns 0 before the player is ready, where ExoPlayer returns C.TIME_UNSET.
	 */
	public long getDuration() { return ready ? mp.getDuration() : 0; }
	public long getCurrentPosition() { return ready ? mp.getCurrentPosition() : 0; }

	/**
	 * Listeners are not told of the idle state here, although ExoPlayer tells them.
	 */
	public void stop() {
		ready = false;
		if (mp != null) { mp.release(); mp = null; }
	}

	public void release() { stop(); listeners.clear(); }
}
