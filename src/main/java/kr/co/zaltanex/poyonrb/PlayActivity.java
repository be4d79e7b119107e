/*
 * Plays one song video full screen and handles remote-control keys over it. Two set-top models,
 * picked by App.STB_MODEL, use a VideoView, and all others use an ExoPlayer. Both paths send the
 * duration and a 200 ms position poll to the PlayProgress bar, and both show the PlayScore overlay
 * when a song ends. Overlays are added with addContentView and tracked in fields, and onKeyDown
 * sends each key to whichever overlay is open, in a fixed priority. The current song is held in
 * the static App.PlayVODURL, PlayTitle and PlayPro fields, and App.reserveList is a queue whose
 * head can be played next. A gateway heartbeat started in onCreate halts playback and shows an
 * error popup when no reply comes, and onDestroy ends the polling and heartbeat.
 */
package kr.co.zaltanex.poyonrb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewManager;
import android.widget.VideoView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import kr.co.zaltanex.poyonrb.constant.CommonConst;
import kr.co.zaltanex.poyonrb.constant.NetworkConst;
import kr.co.zaltanex.poyonrb.network.Gateway;
import kr.co.zaltanex.poyonrb.popup.CommonPopup;
import kr.co.zaltanex.poyonrb.popup.NumberSearchPopup;
import kr.co.zaltanex.poyonrb.popup.PlayPopup;
import kr.co.zaltanex.poyonrb.popup.ReservationPopup;
import kr.co.zaltanex.poyonrb.view.NavigationPlay;
import kr.co.zaltanex.poyonrb.view.PlayPause;
import kr.co.zaltanex.poyonrb.view.PlayProgress;
import kr.co.zaltanex.poyonrb.view.PlayScore;

/**
 * COMMON_ERROR, COMMON_EXIT, EXIT_BY_PLAY, SHOW_NETWORK_ERROR and the other unqualified constants
 * used here come from CommonConst through this interface.
 */
public class PlayActivity extends Activity implements CommonConst {

	/**
	 * Overlay views. Each is created on first show and set back to null when removed, so a
	 * non-null field means the overlay is on screen. The exception is progress, which is only made
	 * invisible and is never nulled, so the player listeners can always update it.
	 */
	NavigationPlay navigation;
	PlayProgress progress;
	PlayPause playpause;
	PlayScore score;
	/**
	 * Used only on the two VideoView models. On every other model player is used instead, and
	 * mVideo stays null.
	 */
	VideoView mVideo;
	boolean mPlaying = true;
	/**
	 * Used only on models that are not VideoView models. playVOD and playVODRetry release it and
	 * rebuild it for each new song.
	 */
	SimpleExoPlayer player = null;
	/**
	 * Tells playVOD to drop App.reserveList index 0 once the ticket check passes. It is set just
	 * before playVOD for songs taken from the queue, and playVOD clears it on every call.
	 */
	boolean mAutoPlay = false;
	/**
	 * Set only in onDestroy. Once it is set, the position poll stops rescheduling itself and the
	 * heartbeat reply books no further ping.
	 */
	boolean mFinish = false;

	/**
	 * Popup fields. onKeyDown reads which ones are non-null to decide where a key goes, so each
	 * hide method must null its field.
	 */
	CommonPopup pCommon = null;
	PlayPopup pPlay = null;
	NumberSearchPopup pNumberSearch = null;
	ReservationPopup pReservation = null;

	/**
	 * Replaced on every requestGateway call. Only the most recent request is referenced.
	 */
	Gateway gw = null;
	final int GET_CURRENT_TIME = 18062201;
	final int HIDE_GUI = 18062601;
	final int START_NEXT_SONG_AUTO = 18062701;

    /**
     * Set only when the activity leaves through stopPlayActivity or the COMMON_SHOP popup. While it
     * is set, onPause skips the mic-off call and onStop skips exitProro.
     */
    boolean mStopForDestroy = false;
	
	/**
	 * Position poll. Each GET_CURRENT_TIME reads the active player's position in milliseconds,
	 * pushes it to the progress bar, and queues itself again. The first message is sent when a
	 * player reports it is prepared or ready.
	 */
	@SuppressLint("HandlerLeak")
	final Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_CURRENT_TIME:
				// Once mFinish is set, the message is consumed without being re-sent, so the loop
				// ends by itself after onDestroy.
				if (!mFinish) {
					if (App.STB_MODEL.equals("BHX-UH200") || App.STB_MODEL.equals("BKO-UH200")) {
						if (mVideo != null)
							progress.setProgressCurrent(mVideo.getCurrentPosition());
					} else {
						if (player != null) {
							int current = (int) player.getCurrentPosition();
							progress.setProgressCurrent(current);
						}
					}
					// A 200 ms period means about five bar updates per second. For example, a
					// position of 61 400 ms is shown about 0.2 s after the position of 61 200 ms.
					progressHandler.sendEmptyMessageDelayed(GET_CURRENT_TIME, 200);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Gateway heartbeat. RUN_GATEWAY_TEST clears App.GatewayWork, arms the SHOW_NETWORK_ERROR
	 * failure message for 10 s later and sends a request. A reply of REQ_TEST_AUTO with GatewayWork
	 * set cancels the failure and books the next ping 10 s later.
	 */
	final Handler gatewayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// No reply within 10 s. The popup target COMMON_ERROR makes OK or BACK finish with
			// result EXIT_BY_PLAY, and playback is halted so nothing plays behind it.
			case SHOW_NETWORK_ERROR:
				showCommonPopup("\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.\n\ud655\uc778 \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.", COMMON_ERROR);
				if (App.STB_MODEL.equals("BHX-UH200") || App.STB_MODEL.equals("BKO-UH200")) {
					if (mVideo != null)
						mVideo.pause();
				} else {
					if (player != null)
						player.stop();
				}
				break;
			case NetworkConst.REQ_TEST_AUTO:
				// Gateway answered: cancel the pending failure and schedule the next ping
				if (App.GatewayWork) {
					gatewayHandler.removeMessages(SHOW_NETWORK_ERROR);
					if (!mFinish) {
						// On VideoView models with App.Bravo set, a heartbeat reply can end the
						// song early. If no score is shown and playback is at or past half the
						// duration, the completion steps run here.
						if (score == null) {
							if (App.Bravo) {
								if (App.STB_MODEL.equals("BHX-UH200") || App.STB_MODEL.equals("BKO-UH200")) {
									if (mVideo.isPlaying()) {
										// Integer halving, for example: with a duration of 240 000
										// ms the score appears at the first reply where the
										// position is at least 120 000 ms. An odd duration of 240
										// 001 ms also gives a threshold of 120 000 ms.
										if (mVideo.getCurrentPosition() >= mVideo.getDuration() / 2) {
											LOG("PlayActivity Video onCompletion");
											showPlayScore();
											progress.setProgressCurrent(0);
											progress.setProgressMax(0);
										}
									}
								}
							}
						}
						// The next heartbeat is booked only from a successful reply, so one missed
						// reply stops the loop until the activity is recreated.
						gatewayHandler.sendEmptyMessageDelayed(RUN_GATEWAY_TEST, 10000);
					}
				} else {
					// A reply arrived but App.GatewayWork is false. The popup is shown and
					// playback halted as on a timeout, and no new ping is booked. The armed
					// SHOW_NETWORK_ERROR still fires later, but showCommonPopup keeps a popup that
					// is already open.
					showCommonPopup("\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.\n\ud655\uc778 \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.", COMMON_ERROR);
					if (App.STB_MODEL.equals("BHX-UH200") || App.STB_MODEL.equals("BKO-UH200")) {
						if (mVideo != null)
							mVideo.pause();
					} else {
						if (player != null)
							player.stop();
					}
				}
				break;
			case RUN_GATEWAY_TEST:
				App.GatewayWork = false;
				gatewayHandler.sendEmptyMessageDelayed(SHOW_NETWORK_ERROR, 10000);
				requestGateway(NetworkConst.REQ_TEST_AUTO, "&pageNo=1");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * UI timers: the 5 s auto-hide of the progress bar and the 5 s auto-advance from the score
	 * screen to the head of the reservation queue.
	 */
	@SuppressLint("HandlerLeak")
	final Handler guiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by showProgress. Every showProgress call resets the timer, so this fires only 5
			// s after the last call.
			case HIDE_GUI:
				hideProgress();
				hidePlayPause();
				break;
			case START_NEXT_SONG_AUTO:
				// The score and a non-empty queue are checked again on delivery. A manual LEFT or
				// RIGHT from the score calls hidePlayScore, which cancels this message, and the
				// queue may have been emptied meanwhile.
				if (score != null) {
					if (App.reserveList.size() != 0) {
						hidePlayScore();
						App.PlayVODURL = App.reserveList.get(0).playURL;
						App.PlayTitle = App.reserveList.get(0).title;
						App.PlayPro = App.reserveList.get(0).num;
						showProgress();
						// Makes playVOD remove the song just copied from reserveList index 0. If
						// the ticket check fails, the song stays queued.
						mAutoPlay = true;
						playVOD();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the player for the model, shows the navigation and progress overlays, starts the
	 * first song from App.PlayVODURL, and starts the heartbeat. No other setup step reads
	 * savedInstanceState.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (App.STB_MODEL.equals("BHX-UH200") || App.STB_MODEL.equals("BKO-UH200")) {
			setContentView(R.layout.activity_play);
		} else {
			setContentView(R.layout.activity_play_exo);
		}

		// showProgress creates the progress bar, so it must run before setTitle and before any
		// player listener calls setProgressMax.
		showProgress();
		showPlayNavigation();
		progress.setTitle(App.PlayTitle);

		if (App.STB_MODEL.equals("BHX-UH200") || App.STB_MODEL.equals("BKO-UH200")) {
			mVideo = (VideoView) findViewById(R.id.video_vod);

			// Preparation runs asynchronously after setVideoURI. The duration is known only here,
			// so the bar's maximum is set here, polling starts here, and playback begins here.
			mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					LOG("PlayActivity Video onPrepared");
					int duration = mVideo.getDuration();
					progress.setProgressMax(duration);
					progressHandler.sendEmptyMessageDelayed(GET_CURRENT_TIME, 200);
					mVideo.start();
				}
			});
			mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					LOG("PlayActivity Video onCompletion");
					showPlayScore();
					progress.setProgressCurrent(0);
					progress.setProgressMax(0);
				}
			});
			// Every error shows the COMMON_ERROR popup, whose OK or BACK finishes the activity.
			// The what and extra checks only log.
			mVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					LOG("onError");
					if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
						LOG("MEDIA_ERROR_SERVER_DIED");
					} else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
						LOG("MEDIA_ERROR_UNKNOWN");
					} else {
						LOG("what_else");
					}
					if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
						LOG("MEDIA_ERROR_TIMED_OUT");
					} else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
						LOG("MEDIA_ERROR_UNSUPPORTED");
					} else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
						LOG("MEDIA_ERROR_MALFORMED");
					} else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
						LOG("MEDIA_ERROR_IO");
					} else {
						LOG("extra_else");
					}
					showCommonPopup("\uc601\uc0c1\uc744 \uc7ac\uc0dd\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\ubf40\uc694\ub178\ub798\ubc29\uc744 \ub2e4\uc2dc \uc2e4\ud589\ud574\uc8fc\uc138\uc694.", COMMON_ERROR);
					// Returning true marks the error handled. Under the MediaPlayer contract, this
					// stops the completion listener from also running and showing the score.
					return true;
				}
			});
			// Setting the URI starts preparation, which later fires onPrepared.
			mVideo.setVideoURI(Uri.parse(App.PlayVODURL));
			mVideo.requestFocus();
		} else {
			// An ExoPlayer with adaptive track selection reads the URL through a progressive
			// extractor source. The source is given no event handler or listener, so all feedback
			// comes from the Player.EventListener below.
			Uri uriVideo = Uri.parse(App.PlayVODURL);
			BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
			TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
			TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

			player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
			player.clearVideoSurface();

			SimpleExoPlayerView simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.video_vod_exo);
			simpleExoPlayerView.hideController();
			simpleExoPlayerView.setPlayer(player);

			DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "PoyoNrb"));
			ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
			MediaSource videoSource = new ExtractorMediaSource(uriVideo, dataSourceFactory, extractorsFactory, null, null);
			player.addListener(new Player.EventListener() {
				@Override
				public void onTimelineChanged(Timeline timeline, Object manifest) {
				}

				@Override
				public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
				}

				@Override
				public void onLoadingChanged(boolean isLoading) {
				}

				@Override
				public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
					// STATE_READY can be reported more than once per song, for example after
					// buffering. Each time, the bar maximum is set again from getDuration and a
					// poll message is queued.
					if (playbackState == Player.STATE_READY) {
						LOG("duration : " + player.getDuration());
						int duration = (int) player.getDuration();
						progress.setProgressMax(duration);
						progressHandler.sendEmptyMessageDelayed(GET_CURRENT_TIME, 200);
					} else if (playbackState == Player.STATE_ENDED) {
						// Same handling as VideoView completion: the score overlay appears and the
						// bar is reset to 0 of 0.
						showPlayScore();
						progress.setProgressCurrent(0);
						progress.setProgressMax(0);
					}
				}

				@Override
				public void onRepeatModeChanged(int repeatMode) {
				}

				@Override
				public void onPlayerError(ExoPlaybackException error) {
					LOG("onPlayerError");
					// Any ExoPlaybackException shows the COMMON_ERROR popup, whose OK or BACK
					// finishes the activity with EXIT_BY_PLAY.
					showCommonPopup("\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.\n\ud655\uc778 \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.", COMMON_ERROR);
				}

				@Override
				public void onPositionDiscontinuity() {
				}

				@Override
				public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
				}
			});
			// playWhenReady is set before prepare, so playback starts as soon as the source
			// reaches STATE_READY without another call.
			player.setPlayWhenReady(true);
			player.prepare(videoSource);
		}

		// The failure timer is armed before the first request, so a gateway that never answers
		// still triggers SHOW_NETWORK_ERROR after 10 s.
		gatewayHandler.sendEmptyMessageDelayed(SHOW_NETWORK_ERROR, 10000);
		requestGateway(NetworkConst.REQ_TEST_AUTO, "&pageNo=1");
	}

	/**
	 * Turns the mic off through MainActivity when the activity is paused, unless it is leaving
	 * through stopPlayActivity or the shop popup. MainActivity.ActivityMain may be null, and then
	 * nothing happens.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mStopForDestroy == false) {
			LOG("onPause mStopForDestroy false");
			MainActivity actMain = (MainActivity) MainActivity.ActivityMain;
			if (actMain != null) {
				LOG("ZillerNoraebang => onPause() : PlayActivity MicOff");
				actMain.pauseMicOnOff(false);
			}
		}
	}

	@Override
	protected void onResume() {
		LOG("onResume()");

		// Turns the mic back on each time the activity returns to the foreground. This includes
		// the first start, because onResume follows onCreate.
		MainActivity actMain = (MainActivity) MainActivity.ActivityMain;
		if (actMain != null) {
			LOG("ZillerNoraebang => onResume() : PlayActivity MicOn");
			actMain.pauseMicOnOff(true);
		}
		super.onResume();
	}

	/**
	 * When the activity is stopped without mStopForDestroy, MainActivity.exitProro is called. A
	 * plain trip to the background therefore reaches it, but leaving through stopPlayActivity or
	 * the shop popup does not.
	 */
	@Override
	protected void onStop() {
		LOG("onStop()");
		if (mStopForDestroy == false) {
			MainActivity actMain = (MainActivity) MainActivity.ActivityMain;
			if (actMain != null) {
				LOG("onStop() : PlayActivity exitProro");
				actMain.exitProro();
			}
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LOG("onDestroy()");
		// Stops the polling loop and keeps the REQ_TEST_AUTO handler from booking another ping. The
		// pending ping and failure timer are dropped too.
		mFinish = true;
		guiHandler.removeMessages(HIDE_GUI);
		guiHandler.removeMessages(START_NEXT_SONG_AUTO);
		gatewayHandler.removeMessages(NetworkConst.REQ_TEST_AUTO);
		gatewayHandler.removeMessages(RUN_GATEWAY_TEST);
		gatewayHandler.removeMessages(SHOW_NETWORK_ERROR);

		// The player is released here. The VideoView branch assumes mVideo is still set and the
		// other branch assumes player is still set, since neither is null-checked.
		if (App.STB_MODEL.equals("BHX-UH200") || App.STB_MODEL.equals("BKO-UH200")) {
			mVideo.pause();
			mVideo.stopPlayback();
			mVideo = null;
		} else {
			player.stop();
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	/**
	 * Handles only the first ACTION_DOWN of a key. Repeats skip the switch and go to super. Keys
	 * that break out of the switch may also bring back the progress bar before super handles them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getRepeatCount() == 0) {
				if (event.getAction() == KeyEvent.FLAG_LONG_PRESS) {
					return false;
				} else {
					LOG("onKeyDown() keyCode : " + keyCode);
					switch (keyCode) {
					case KeyEvent.KEYCODE_0:
					case KeyEvent.KEYCODE_1:
					case KeyEvent.KEYCODE_2:
					case KeyEvent.KEYCODE_3:
					case KeyEvent.KEYCODE_4:
					case KeyEvent.KEYCODE_5:
					case KeyEvent.KEYCODE_6:
					case KeyEvent.KEYCODE_7:
					case KeyEvent.KEYCODE_8:
					case KeyEvent.KEYCODE_9:
						// Digits open the number search only when no common popup, reservation
						// list or score is shown. The first digit is passed to the new popup so it
						// is not lost.
						if (pCommon == null && pReservation == null && score == null) {
							showNumberSearchPopup();
							pNumberSearch.inputNumber(keyCode);
						}
						break;
					// Opens the reservation list, or a popup with target COMMON_CONFIRM when the list
					// is empty. The key is consumed and ignored while the score is shown.
					case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
						if (score == null) {
							if (pNumberSearch != null)
								hideNumberSearchPopup();
							if (App.reserveList.size() == 0) {
								showCommonPopup("\uc608\uc57d\ub41c \uace1\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.", COMMON_CONFIRM);
							} else {
								showReservationPopup();
							}
						} else {
							return true;
						}
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
					case KeyEvent.KEYCODE_DPAD_UP:
						// UP and DOWN only move within the reservation list. They have no effect
						// otherwise, apart from the progress reveal after the switch.
						if (pReservation != null) {
							pReservation.remote(keyCode);
						}
						break;
					// LEFT goes to the first open overlay in this order: common popup, number
					// search, reservation list, score.
					case KeyEvent.KEYCODE_DPAD_LEFT:
						if (pCommon != null) {
							// Only these three prompt targets take LEFT and RIGHT. The key is
							// consumed for any other common popup target, so it cannot reach a
							// popup behind it.
							if (pCommon.mTarget == COMMON_STOP || pCommon.mTarget == COMMON_SHOP || pCommon.mTarget == COMMON_EXIT) {
								pCommon.remote(KeyEvent.KEYCODE_DPAD_LEFT);
							}
							return true;
						} else if (pNumberSearch != null) {
							pNumberSearch.remote(KeyEvent.KEYCODE_DPAD_LEFT);
							return true;
						} else if (pReservation != null) {
							pReservation.remote(KeyEvent.KEYCODE_DPAD_LEFT);
							return true;
						} else if (score != null) {
							// From the score, LEFT replays the song that just ended, because
							// App.PlayVODURL is unchanged and mAutoPlay is false, so the queue is
							// left alone.
							hidePlayScore();
							showProgress();
							playVOD();
							return false;
						} else {
							// With no overlay open, LEFT only brings the progress bar back and
							// restarts its 5 s hide timer.
							if (pReservation == null && score == null && pCommon == null && pNumberSearch == null) {
								showProgress();
							}
						}
						break;
					// RIGHT uses the same priority order as LEFT. From the score, it plays the
					// head of the reservation queue.
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						if (pCommon != null) {
							if (pCommon.mTarget == COMMON_STOP || pCommon.mTarget == COMMON_SHOP || pCommon.mTarget == COMMON_EXIT) {
								pCommon.remote(KeyEvent.KEYCODE_DPAD_RIGHT);
							}
							return true;
						} else if (pNumberSearch != null) {
							pNumberSearch.remote(KeyEvent.KEYCODE_DPAD_RIGHT);
							return true;
						} else if (pReservation != null) {
							pReservation.remote(KeyEvent.KEYCODE_DPAD_RIGHT);
							return true;
						} else if (score != null && App.reserveList.size() != 0) {
							// Copies the queue head into the App.Play* fields before playVOD reads
							// them.
							hidePlayScore();
							App.PlayVODURL = App.reserveList.get(0).playURL;
							App.PlayTitle = App.reserveList.get(0).title;
							App.PlayPro = App.reserveList.get(0).num;
							showProgress();
							// As in the auto-advance, playVOD drops the song only when the ticket
							// check passes.
							mAutoPlay = true;
							playVOD();
							return false;
						} else {
							// With the score shown and an empty queue, this condition fails
							// because score is set, so RIGHT does nothing.
							if (pReservation == null && score == null && pCommon == null && pNumberSearch == null) {
								showProgress();
							}
						}
						break;
					// Popup results: COMMON_EXIT at position 0 and COMMON_ERROR finish with
					// EXIT_BY_PLAY. COMMON_SHOP at position 0 finishes with GO_TICKET_SHOP and sets
					// mStopForDestroy. Any other target gets pCommon.enter().
					case KeyEvent.KEYCODE_DPAD_CENTER:
						if (pCommon != null) {
							if (pCommon.mTarget == COMMON_EXIT) {
								if (pCommon.position == 0) {
									Intent i = new Intent();
									setResult(EXIT_BY_PLAY, i);
									finish();
								} else {
									hideCommonPopup();
								}
								return false;
							} else if (pCommon.mTarget == COMMON_ERROR) {
								Intent i = new Intent();
								setResult(EXIT_BY_PLAY, i);
								finish();
								return false;
							} else if (pCommon.mTarget == COMMON_SHOP) {
								if (pCommon.position == 0) {
									Intent i = new Intent();
									setResult(GO_TICKET_SHOP, i);
                                    mStopForDestroy = true;
									finish();
									return false;
								} else {
									hideCommonPopup();
									return true;
								}
							}
							pCommon.enter();
							return true;
						}
						// Confirms the play popup. Position 0 takes App.Song.vodURLar and any
						// other position takes App.Song.vodURL. mAutoPlay is false here, so the
						// reservation queue is not touched.
						if (pPlay != null) {
							if (pPlay.position == 0) {
								App.PlayVODURL = App.Song.vodURLar;
							} else {
								App.PlayVODURL = App.Song.vodURL;
							}
							App.PlayTitle = App.Song.title;
							App.PlayPro = App.Song.num;
							playVOD();
							return true;
						} else if (pNumberSearch != null) {
							pNumberSearch.enter();
							return true;
						} else if (pReservation != null) {
							pReservation.enter();
							return true;
						}
						break;
					// These keys always replace any common popup with the COMMON_EXIT exit prompt.
					// Without the hide first, showCommonPopup would keep the old popup.
					case 142:
					case 285:
					case 385:
						hideCommonPopup();
						showCommonPopup("\ubf40\uc694 \ub178\ub798\ubc29\uc744 \uc885\ub8cc\ud560\uae4c\uc694?", COMMON_EXIT);
						return false;
					// BACK closes the topmost overlay first. With none open, it asks through
					// target COMMON_STOP.
					case KeyEvent.KEYCODE_BACK:
						if (pCommon != null) {
							if (pCommon.mTarget == COMMON_ERROR) {
								Intent i = new Intent();
								setResult(EXIT_BY_PLAY, i);
								finish();
								return false;
							}
							hideCommonPopup();
							return true;
						} else if (pNumberSearch != null) {
							hideNumberSearchPopup();
							return true;
						} else if (pPlay != null) {
							hidePlayPopup();
							return true;
						} else if (pReservation != null) {
							pReservation.back();
							return true;
						} else {
							showCommonPopup("\ub178\ub798\ub97c \uadf8\ub9cc \ubd80\ub974\uace0\n\uba54\ub274 \ud654\uba74\uc73c\ub85c \ub3cc\uc544\uac08\uae4c\uc694?", COMMON_STOP);
							return true;
						}
					default:
						break;
					}

					// Every key that reaches this point, other than LEFT and RIGHT, shows the
					// progress bar again when no overlay is open. LEFT and RIGHT already did this
					// in their own cases.
					if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
						if (pReservation == null && score == null && pCommon == null && pNumberSearch == null) {
							showProgress();
						}
					}
				}
			}
		}
		// Lets the framework see every key too, including BACK when no overlay was open, unless a
		// case returned earlier.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Empty marker that groups the overlay show and hide methods below.
	 */
	protected void __________________VIEW_VISIBILITY() {}

	/**
	 * The navigation overlay is added once and never removed for the life of the activity.
	 */
	private void showPlayNavigation() {
		LOG("showPlayNavigation()");
		if (navigation == null) {
			navigation = new NavigationPlay(getApplicationContext());
			navigation.init();
			addContentView(navigation.getLayout(), navigation.getParam());
		}
	}

	/**
	 * Makes the progress bar visible, creating and adding it on first use, and restarts the
	 * auto-hide timer.
	 */
	private void showProgress() {
		LOG("showProgress()");
		if (progress == null) {
			progress = new PlayProgress(getApplicationContext());
			progress.init();
			addContentView(progress.getLayout(), progress.getParam());
		}
		progress.getLayout().setVisibility(View.VISIBLE);
		// The old HIDE_GUI is removed first, so repeated calls extend the time on screen. Calls at
		// 0 s and 3 s hide the bar at 8 s, not at 5 s.
		guiHandler.removeMessages(HIDE_GUI);
		guiHandler.sendEmptyMessageDelayed(HIDE_GUI, 5000);
	}

	/**
	 * Only hides the bar. The instance stays, because player listeners and playVOD keep calling
	 * setTitle and setProgress on it.
	 */
	private void hideProgress() {
		LOG("hideProgress()");
		if (progress != null) {
			progress.getLayout().setVisibility(View.INVISIBLE);
		}
	}

	private void showPlayPause() {
		LOG("showPlayPause()");
		if (playpause == null) {
			playpause = new PlayPause(getApplicationContext());
			playpause.init();
			addContentView(playpause.getLayout(), playpause.getParam());
		}
	}

	/**
	 * Unlike the progress bar, the pause overlay is detached and dropped, and it is created again
	 * on its next show.
	 */
	private void hidePlayPause() {
		LOG("hidePlayPause()");
		if (playpause != null) {
			((ViewManager) playpause.getLayout().getParent()).removeView(playpause.getLayout());
			playpause.getLayout().removeAllViews();
			playpause = null;
		}
	}

	/**
	 * Shows the end-of-song score. It first closes every popup, so the score is the only overlay
	 * receiving keys.
	 */
	private void showPlayScore() {
		LOG("showPlayScore()");
		hideCommonPopup();
		hidePlayPopup();
		hideNumberSearchPopup();
		hideReservationPopup();
		System.gc();
		// Creation happens only once per showing. A second call while the score is up, such as
		// from the heartbeat path and then the real completion, neither adds another view nor
		// books a second auto-advance.
		if (score == null) {
			// The queue is checked only when the score appears. If it is empty then, no
			// auto-advance is booked, even if songs are reserved later.
			if (App.reserveList.size() != 0) {
				guiHandler.sendEmptyMessageDelayed(START_NEXT_SONG_AUTO, 5000);
			}
			score = new PlayScore(getApplicationContext());
			score.init(this);
			addContentView(score.getLayout(), score.getParam());
		}
	}

	/**
	 * Stops the score animation, detaches the view, and cancels a pending auto-advance so the next
	 * song cannot start a second time after a manual choice.
	 */
	private void hidePlayScore() {
		LOG("hidePlayScore()");
		if (score != null) {
			score.stopAnimation();
			((ViewManager) score.getLayout().getParent()).removeView(score.getLayout());
			score.getLayout().removeAllViews();
			score = null;
			// Without this removal, a START_NEXT_SONG_AUTO sent earlier could still arrive, but it
			// would be ignored because score is now null.
			guiHandler.removeMessages(START_NEXT_SONG_AUTO);
		}
	}

	/**
	 * A new Gateway is made per request and gw holds only the latest one. The target passed in is
	 * the message code gatewayHandler handles (REQ_TEST_AUTO).
	 */
	private void requestGateway(int target, String reserve) {
		LOG("requestGateway()");
		gw = new Gateway(target, gatewayHandler);
		gw.setPlayActivity(this);
		gw.makeRequestURL(reserve);
		gw.start();
	}

	protected void ________POPUP() {}

	/**
	 * Opens the single common popup with a message and a target code. The target later decides how
	 * onKeyDown treats CENTER, BACK, LEFT and RIGHT.
	 */
	public void showCommonPopup(final String msg, final int target) {
		LOG("showCommonPopup()");
		// Network threads call this too: the popup is added on the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			runOnUiThread(new Runnable() { public void run() { showCommonPopup(msg, target); } });
			return;
		}
		hideReservationPopup();
		hideNumberSearchPopup();
		// The reservation and number search popups are closed above so this is the only popup
		// receiving keys. If a common popup is already open, the new message and target are
		// discarded.
		if (pCommon == null) {
			pCommon = new CommonPopup(getApplicationContext());
			pCommon.initForPlay(this, msg, target);
			addContentView(pCommon.getLayout(), pCommon.getParam());
		}
	}

	public void hideCommonPopup() {
		LOG("hideCommonPopup()");
		if (pCommon != null) {
			if (pCommon.getLayout() != null) {
				((ViewManager) pCommon.getLayout().getParent()).removeView(pCommon.getLayout());
				pCommon.getLayout().removeAllViews();
				pCommon = null;
			}
		}
	}

	/**
	 * Adds the play popup once. CENTER then plays App.Song through the version chosen by its
	 * position.
	 */
	public void showPlayPopup() {
		LOG("showPlayPopup()");
		if (pPlay == null) {
			pPlay = new PlayPopup(getApplicationContext());
			pPlay.initForPlay(this, false);
			addContentView(pPlay.getLayout(), pPlay.getParam());
		}
	}

	/**
	 * Detaches and nulls the play popup, which BACK does while no common popup or number search is
	 * open.
	 */
	private void hidePlayPopup() {
		LOG("hidePlayPopup()");
		if (pPlay != null) {
			((ViewManager) pPlay.getLayout().getParent()).removeView(pPlay.getLayout());
			pPlay.getLayout().removeAllViews();
			pPlay = null;
		}
	}

	/**
	 * Re-adds the existing play popup's layout. pPlay must already be set, because this method
	 * does not create it.
	 */
	public void showPlayPopupView() {
		LOG("showPlayPopupView()");
		addContentView(pPlay.getLayout(), pPlay.getParam());
	}

	/**
	 * The number search replaces any common popup and the reservation list, so it receives digits
	 * and CENTER alone.
	 */
	public void showNumberSearchPopup() {
		LOG("showNumberSearchPopup()");
		hideCommonPopup();
		hideReservationPopup();
		if (pNumberSearch == null) {
			pNumberSearch = new NumberSearchPopup(getApplicationContext());
			pNumberSearch.initForPlay(this, false);
			addContentView(pNumberSearch.getLayout(), pNumberSearch.getParam());
		}
	}

	public void hideNumberSearchPopup() {
		LOG("hideNumberSearchPopup()");
		if (pNumberSearch != null) {
			// mEnd is set on the popup before it is detached and dropped.
			pNumberSearch.mEnd = true;
			((ViewManager) pNumberSearch.getLayout().getParent()).removeView(pNumberSearch.getLayout());
			pNumberSearch.getLayout().removeAllViews();
			pNumberSearch = null;
		}
	}

	/**
	 * Opens the reservation list labelled for this screen, closing the common popup and number
	 * search first.
	 */
	public void showReservationPopup() {
		LOG("showReservationPopup()");
		hideCommonPopup();
		hideNumberSearchPopup();
		if (pReservation == null) {
			pReservation = new ReservationPopup(getApplicationContext());
			pReservation.initForPlay(this, "PLAY");
			addContentView(pReservation.getLayout(), pReservation.getParam());
		}
	}

	/**
	 * Detaches and nulls the reservation list. playVOD and showPlayScore also call this.
	 */
	public void hideReservationPopup() {
		LOG("hideReservationPopup()");
		if (pReservation != null) {
			((ViewManager) pReservation.getLayout().getParent()).removeView(pReservation.getLayout());
			pReservation.getLayout().removeAllViews();
			pReservation = null;
		}
	}

	/**
	 * Starts the song named by the App.Play* fields, replacing whatever is playing. Without a
	 * ticket or coupon, it plays nothing and only opens the target 18091406 popup.
	 */
	public void playVOD() {
		LOG("playVOD()");
		if (!App.HaveTicket && !App.HaveCoupon) {
			showCommonPopup("\ubcf4\uc720 \uc911\uc778 \uc774\uc6a9\uad8c\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.\n\uc774\uc6a9\uad8c \uad6c\ub9e4 \uba54\ub274\ub85c \uc774\ub3d9\ud560\uae4c\uc694?", 18091406);
		} else {
			// A song picked from the reservation list is removed from it before the list closes.
			if (pReservation != null) {
				pReservation.removeSelectedSong();
				hideReservationPopup();
			}
			// For example, with reserveList [A, B] and A copied into App.Play*, this leaves [B].
			// If the ticket check failed, the list would stay [A, B].
			if (mAutoPlay) {
				App.reserveList.remove(0);
			}

			// The title changes before the new source loads. The bar keeps its old maximum until
			// the new onPrepared or STATE_READY resets it.
			progress.setTitle(App.PlayTitle);
			if (App.STB_MODEL.equals("BHX-UH200") || App.STB_MODEL.equals("BKO-UH200")) {
				// The same VideoView is reused. A playing video is stopped, the listeners are
				// registered again, and a new URI is set, which prepares and starts the next song.
				if (mVideo.isPlaying()) {
					mVideo.pause();
					mVideo.stopPlayback();
				}
				mVideo = (VideoView) findViewById(R.id.video_vod);

				mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						LOG("PlayActivity Video onPrepared");
						int duration = mVideo.getDuration();
						progress.setProgressMax(duration);
						progressHandler.sendEmptyMessageDelayed(GET_CURRENT_TIME, 200);
						mVideo.start();
					}
				});
				mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						LOG("PlayActivity Video onCompletion");
						showPlayScore();
						progress.setProgressCurrent(0);
						progress.setProgressMax(0);
					}
				});
				mVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						LOG("onError");
						if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
							LOG("MEDIA_ERROR_SERVER_DIED");
						} else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
							LOG("MEDIA_ERROR_UNKNOWN");
						} else {
							LOG("what_else");
						}
						if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
							LOG("MEDIA_ERROR_TIMED_OUT");
						} else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
							LOG("MEDIA_ERROR_UNSUPPORTED");
						} else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
							LOG("MEDIA_ERROR_MALFORMED");
						} else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
							LOG("MEDIA_ERROR_IO");
						} else {
							LOG("extra_else");
						}
						showCommonPopup("\uc601\uc0c1\uc744 \uc7ac\uc0dd\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\ubf40\uc694\ub178\ub798\ubc29\uc744 \ub2e4\uc2dc \uc2e4\ud589\ud574\uc8fc\uc138\uc694.", COMMON_ERROR);
						return true;
					}
				});
				mVideo.setVideoURI(Uri.parse(App.PlayVODURL));
				mVideo.requestFocus();
			} else {
				// The old ExoPlayer is released before a new one is built and attached to the same
				// view, so only one instance exists at a time.
				player.stop();
				player.release();
				player = null;
				Uri uriVideo = Uri.parse(App.PlayVODURL);
				BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
				TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
				TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

				player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

				SimpleExoPlayerView simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.video_vod_exo);
				simpleExoPlayerView.hideController();
				simpleExoPlayerView.setPlayer(player);

				DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "PoyoNrb"));
				ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
				MediaSource videoSource = new ExtractorMediaSource(uriVideo, dataSourceFactory, extractorsFactory, null, null);
				player.addListener(new Player.EventListener() {
					@Override
					public void onTimelineChanged(Timeline timeline, Object manifest) {
					}

					@Override
					public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
					}

					@Override
					public void onLoadingChanged(boolean isLoading) {
					}

					@Override
					public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
						if (playbackState == Player.STATE_READY) {
							LOG("duration : " + player.getDuration());
							int duration = (int) player.getDuration();
							progress.setProgressMax(duration);
							progressHandler.sendEmptyMessageDelayed(GET_CURRENT_TIME, 200);
						} else if (playbackState == Player.STATE_ENDED) {
							showPlayScore();
							progress.setProgressCurrent(0);
							progress.setProgressMax(0);
						}
					}

					@Override
					public void onRepeatModeChanged(int repeatMode) {
					}

					@Override
					public void onPlayerError(ExoPlaybackException error) {
						// As with the player built in onCreate, a playback error shows the
						// COMMON_ERROR popup.
						LOG("onPlayerError");
						showCommonPopup("\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.\n\ud655\uc778 \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.", COMMON_ERROR);
					}

					@Override
					public void onPositionDiscontinuity() {
					}

					@Override
					public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
					}
				});
				player.setPlayWhenReady(true);
				player.prepare(videoSource);
			}
		}
		// mAutoPlay is cleared on every path, including a failed ticket check, so a later manual
		// play cannot drop a queued song.
		mAutoPlay = false;
	}

	/**
	 * Restarts the current App.PlayVODURL. On ExoPlayer models, a fresh player is built, because a
	 * stopped ExoPlayer must be prepared again. On VideoView models, start resumes the paused
	 * VideoView.
	 */
	public void playVODRetry() {
		LOG("playVODRetry()");
		if (!App.STB_MODEL.equals("BHX-UH200") && !App.STB_MODEL.equals("BKO-UH200")) {
			player.stop();
			player.release();
			player = null;
			Uri uriVideo = Uri.parse(App.PlayVODURL);
			BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
			TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
			TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
			player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

			SimpleExoPlayerView simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.video_vod_exo);
			simpleExoPlayerView.hideController();
			simpleExoPlayerView.setPlayer(player);

			DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "PoyoNrb"));
			ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
			MediaSource videoSource = new ExtractorMediaSource(uriVideo, dataSourceFactory, extractorsFactory, null, null);
			player.addListener(new Player.EventListener() {
				@Override
				public void onTimelineChanged(Timeline timeline, Object manifest) {
				}

				@Override
				public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
				}

				@Override
				public void onLoadingChanged(boolean isLoading) {
				}

				@Override
				public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
					if (playbackState == Player.STATE_READY) {
						LOG("duration : " + player.getDuration());
						int duration = (int) player.getDuration();
						progress.setProgressMax(duration);
						progressHandler.sendEmptyMessageDelayed(GET_CURRENT_TIME, 200);
					} else if (playbackState == Player.STATE_ENDED) {
						showPlayScore();
						progress.setProgressCurrent(0);
						progress.setProgressMax(0);
					}
				}

				@Override
				public void onRepeatModeChanged(int repeatMode) {
				}

				@Override
				public void onPlayerError(ExoPlaybackException error) {
					LOG("onPlayerError");
					showCommonPopup("\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.\n\ud655\uc778 \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.", COMMON_ERROR);
				}

				@Override
				public void onPositionDiscontinuity() {
				}

				@Override
				public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
				}
			});
			player.setPlayWhenReady(true);
			player.prepare(videoSource);
		} else {
			// On VideoView models, only the paused playback is resumed. No new URI is set.
			mVideo.start();
		}
	}

	/**
	 * The flag must be set before finish, because onPause and onStop read it while the activity is
	 * being torn down.
	 */
	public void stopPlayActivity() {
		LOG("stopPlayActivity()");
        mStopForDestroy = true;
		finish();
	}

	private void __________________COMMON() {}

	/**
	 * Logs every message at error level under one fixed tag.
	 */
	public void LOG(String msg) {
		Log.e("Pororo_PlayActivity", msg);
	}
}
