/*
 * Turns player callbacks into three analytics events and hands each to the tracker: a repeating
 * ping, a view event sent once per reset, and an error event. attach registers a state listener
 * that starts tracking when playback reaches Playing or Preparing while enabled. Tracking adds a
 * second listener and schedules a task on the Handler that repeats every 60 seconds. Both call
 * sendPlaybackEvent, which reports played time since the last ping and wall-clock time since
 * trackingStartTime. stopTracking sends a closing ping when enabled and cancels both. attach runs
 * reset, which clears enabled and the ids, so setEnabled, setContentId and setSessionId must
 * follow attach.
 */
package com.zenletor.controls;

import android.os.Handler;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerEventListener;
import com.branovex.android.player.PlayerEventAdapter;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.android.player.DisplayInfo;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.analytics.event.SelfDescribingEvent;
import com.zenletor.analytics.event.video.VideoErrorEvent;
import com.zenletor.analytics.event.video.VideoPingEvent;
import com.zenletor.analytics.event.video.VideoViewEvent;
import com.zenletor.core.logging.AppLog;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AnalyticsController {
	public static final Companion Companion = new Companion(null);
	/**
	 * Added in startTracking and removed in stopTracking, so it reacts only during a tracking run;
	 * it handles state, seek, position, display, size and error callbacks.
	 */
	private final PlayerEventAdapter errorListener;
	/**
	 * Added in attach and removed in reset; its only job is to start tracking.
	 */
	private final PlayerEventAdapter playerStateListener;
	private final AnalyticsTracker analyticsManager;
	private final Handler handler;
	private final Runnable trackingTask;
	/**
	 * Player positions in milliseconds from ExoPlayer; startPosition is moved up to
	 * currentPosition on each ping, so the next ping covers only the span since then.
	 */
	private long currentPosition;
	private long startPosition;
	/**
	 * Wall-clock milliseconds of the last ping or tracking start; the base for the elapsed seconds
	 * in each ping.
	 */
	private long trackingStartTime;
	private boolean enabled;
	private boolean streaming;
	/**
	 * Stops the state listener from starting a second run while one is active.
	 */
	private boolean tracking;
	/**
	 * Keeps the view event to a single send until the next reset.
	 */
	private boolean sessionEventSent;
	private PlayerController playerController;
	private VideoPingEvent playbackEvent;
	private VideoErrorEvent errorEvent;
	private VideoViewEvent sessionEvent;

	/**
	 * Writes the same id into all three events; reset replaces the events with fresh ones, so the
	 * id must be set again after attach.
	 */
	public final void setContentId(long contentId) {
		this.playbackEvent.setContentId(contentId);
		this.errorEvent.setContentId(contentId);
		this.sessionEvent.setContentId(contentId);
	}

	public final void setSessionId(String sessionId) {
		this.playbackEvent.setSessionId(sessionId);
		this.errorEvent.setSessionId(sessionId);
		this.sessionEvent.setSessionId(sessionId);
	}

	/**
	 * The flag is stored as the ping event's cast-active value.
	 */
	public final void setLive(boolean live) {
		this.playbackEvent.setCastActive(live);
	}

	public final void setStreaming(boolean streaming) {
		this.streaming = streaming;
	}

	/**
	 * The flag is stored as the ping event's casting value.
	 */
	public final void setAutoPlay(boolean autoPlay) {
		this.playbackEvent.setCasting(autoPlay);
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	private final String getPlayerVersion() {
		return PlayerSDK.getVersion();
	}

	private final String getSourceType() {
		return this.streaming ? "Streaming" : "Downloaded";
	}

	/**
	 * Muted means the controller reports a volume of exactly 0; with no controller the result is
	 * not muted.
	 */
	private final boolean isMuted() {
		PlayerController controller = this.playerController;
		return controller != null && controller.getVolume() == 0.0F;
	}

	/**
	 * Falls back to 0 when no controller or ExoPlayer instance is present; getPosition does the
	 * same.
	 */
	private final long getDuration() {
		PlayerController controller = this.playerController;
		if (controller != null) {
			com.google.android.exoplayer2.ExoPlayer exoPlayer = controller.getExoPlayer();
			if (exoPlayer != null) {
				return exoPlayer.getDuration();
			}
		}

		return 0L;
	}

	private final long getPosition() {
		PlayerController controller = this.playerController;
		if (controller != null) {
			com.google.android.exoplayer2.ExoPlayer exoPlayer = controller.getExoPlayer();
			if (exoPlayer != null) {
				return exoPlayer.getCurrentPosition();
			}
		}

		return 0L;
	}

	private final int getVideoTrackId() {
		PlayerController controller = this.playerController;
		if (controller != null) {
			com.branovex.android.player.models.VideoTrackQualities track = controller.getCurrentVideoTrack();
			if (track != null) {
				return track.getTrackId();
			}
		}

		return 0;
	}

	private final int getVideoQualityId() {
		PlayerController controller = this.playerController;
		if (controller != null) {
			VideoTrackQuality quality = controller.getCurrentVideoQuality();
			if (quality != null) {
				return quality.getBitrate();
			}
		}

		return 0;
	}

	/**
	 * Formats the current quality as width x height, so 1280 and 720 give 1280x720; empty when
	 * there is no controller or quality.
	 */
	private final String getQualityLabel() {
		PlayerController controller = this.playerController;
		VideoTrackQuality quality;
		if (controller != null) {
			quality = controller.getCurrentVideoQuality();
		} else {
			quality = null;
		}

		return quality != null ? quality.getWidth() + "x" + quality.getHeight() : "";
	}

	/**
	 * reset runs first, removing the state listener from the previous controller and stopping its
	 * tracking before the new controller is stored.
	 */
	public void attach(PlayerController playerController) {
		AppLog.debug("Init AnalyticsController");
		this.reset();
		this.playerController = playerController;
		PlayerController controller = this.playerController;
		if (controller != null) {
			controller.addPlayerListener(this.playerStateListener);
		}

	}

	/**
	 * The listener add and the rescheduling sit in a try so a failure is only logged; tracking is
	 * set true either way.
	 */
	private final void startTracking() {
		AppLog.debug("AnalyticsController tracking started");
		this.trackingStartTime = (new Date()).getTime();

		try {
			PlayerController controller = this.playerController;
			if (controller != null) {
				controller.addPlayerListener(this.errorListener);
			}

			// Clearing any pending task first keeps a single repeating chain; without it a restart
			// would add a second chain and double the pings.
			this.handler.removeCallbacks(this.trackingTask);
			this.handler.postDelayed(this.trackingTask, 60000L);
		} catch (Exception e) {
			AppLog.error((Throwable)e);
		}

		this.tracking = true;
	}

	/**
	 * Sends a closing ping only when enabled, then cancels the repeating task; tracking is cleared
	 * even if a step throws.
	 */
	private final void stopTracking() {
		AppLog.debug("AnalyticsController tracking stopped");

		try {
			PlayerController controller = this.playerController;
			if (controller != null) {
				controller.removePlayerListener(this.errorListener);
			}

			if (this.enabled) {
				this.sendPlaybackEvent();
			}

			this.handler.removeCallbacks(this.trackingTask);
		} catch (Exception e) {
			AppLog.error((Throwable)e);
		}

		this.tracking = false;
	}

	/**
	 * The played span is read before startPosition moves: currentPosition 95000 and startPosition
	 * 35000 give 60 seconds, then startPosition becomes 95000 and the event time 95. The elapsed
	 * value also uses the old trackingStartTime before it is reset to now, so each ping covers the
	 * time since the previous one.
	 */
	private final void sendPlaybackEvent() {
		long duration = this.getPlayedSeconds();
		this.startPosition = this.currentPosition;
		this.playbackEvent.setLivePlayheadDelta((double)this.getElapsedSeconds()).setDuration(duration).setEventTime(this.startPosition / 1000L).setFullscreen(true).setMuted(this.isMuted()).setVideoFrameSize(this.getQualityLabel());
		this.trackingStartTime = (new Date()).getTime();
		this.analyticsManager.trackEvent((SelfDescribingEvent)this.playbackEvent);
	}

	/**
	 * Sends the stream duration and player details; called on every Playing state but goes out
	 * only once until reset.
	 */
	private final void sendSessionEvent() {
		if (!this.sessionEventSent) {
			this.sessionEvent.setDuration(this.getDuration()).setPlayerVersion(this.getPlayerVersion()).setDrmEnabled(true).setPlayerAction(this.getSourceType());
			this.analyticsManager.trackEvent((SelfDescribingEvent)this.sessionEvent);
			this.sessionEventSent = true;
		}

	}

	private final long getElapsedSeconds() {
		long now = (new Date()).getTime();
		// Whole seconds, truncated: 2999 ms since the last send gives 2.
		return (now - this.trackingStartTime) / 1000L;
	}

	/**
	 * Truncates to whole seconds, so 61500 ms of play gives 61.
	 */
	private final long getPlayedSeconds() {
		return (this.currentPosition - this.startPosition) / 1000L;
	}

	/**
	 * Listener removal and stopTracking run on the old events, so any closing ping carries the old
	 * ids; the fresh events then get 0 and an empty session id.
	 */
	public void reset() {
		PlayerController controller = this.playerController;
		if (controller != null) {
			controller.removePlayerListener(this.playerStateListener);
		}

		this.stopTracking();
		this.playbackEvent = new VideoPingEvent();
		this.errorEvent = new VideoErrorEvent();
		this.sessionEvent = new VideoViewEvent();
		this.trackingStartTime = 0L;
		this.startPosition = 0L;
		this.currentPosition = 0L;
		this.sessionEventSent = false;
		this.streaming = false;
		this.enabled = false;
		this.tracking = false;
		this.setContentId(0L);
		this.setSessionId("");
	}

	public AnalyticsController(AnalyticsTracker analyticsManager) {
		super();
		this.analyticsManager = analyticsManager;
		this.playbackEvent = new VideoPingEvent();
		this.errorEvent = new VideoErrorEvent();
		this.sessionEvent = new VideoViewEvent();
		// A Handler built this way uses the calling thread's Looper, so the controller must be
		// created on a thread that has one, and the task runs there.
		this.handler = new Handler();
		// Reposts itself every 60000 ms whether or not enabled is set, until stopTracking removes
		// it; it only sends a ping when enabled.
		this.trackingTask = new Runnable() {
			public void run() {
				if (AnalyticsController.this.enabled) {
					AnalyticsController.this.sendPlaybackEvent();
				}

				AnalyticsController.this.handler.postDelayed((Runnable)this, 60000L);
			}
		};
		this.playerStateListener = new PlayerEventAdapter() {
			public void onStateChanged(PlayerController.PlaybackState state) {
				super.onStateChanged(state);
				// Other states are ignored here; stopping is left to errorListener.
				if ((state == PlayerController.PlaybackState.Playing || state == PlayerController.PlaybackState.Preparing) && !AnalyticsController.this.tracking && AnalyticsController.this.enabled) {
					AnalyticsController.this.startTracking();
				}

			}
		};
		this.errorListener = new PlayerEventAdapter() {
			public void onStateChanged(PlayerController.PlaybackState state) {
				if (AnalyticsController.this.enabled) {
					// After the switch, each enabled state change refreshes the bitrate fields and
					// sends a ping, including Pausing and Finished, where stopTracking has already
					// sent one.
					switch(state) {
					case Pausing:
						// Pausing marks the ping as not playing with the pip flag set, then ends
						// the tracking run.
						AnalyticsController.this.playbackEvent.setPlaying(false).setBuffering(false).setPipActive(true);
						AnalyticsController.this.stopTracking();
						break;
					case Playing:
						AnalyticsController.this.playbackEvent.setPlaying(true).setBuffering(false).setPipActive(false);
						// Playing sends the view event once and records the position before the
						// ping below.
						AnalyticsController.this.sendSessionEvent();
						AnalyticsController.this.currentPosition = AnalyticsController.this.getPosition();
						break;
					case Buffering:
						AnalyticsController.this.playbackEvent.setPlaying(false).setBuffering(true).setPipActive(false);
						break;
					case Finished:
						AnalyticsController.this.stopTracking();
						break;
					case Preparing:
						// Preparing marks the ping as seeking and clears the playing, pip and
						// buffering flags.
						AnalyticsController.this.playbackEvent.setSeeking(true).setPlaying(false).setPipActive(false).setBuffering(false);
					}

					// The track id goes into the average-bitrate field and the quality bitrate
					// into the video-bitrate field.
					AnalyticsController.this.playbackEvent.setAverageBitrate(AnalyticsController.this.getVideoTrackId()).setVideoBitrate(AnalyticsController.this.getVideoQualityId());
					AnalyticsController.this.sendPlaybackEvent();
				}

			}

			public void onSeek(long position) {
				if (AnalyticsController.this.enabled) {
					AnalyticsController.this.sendPlaybackEvent();
				}

			}

			public void onPositionChanged(long position) {
				// Ignores the passed value and reads the player's own position; unlike the other
				// callbacks this runs whether or not enabled is set.
				AnalyticsController.this.currentPosition = AnalyticsController.this.getPosition();
			}

			public void onDisplayInfoChanged(DisplayInfo displayInfo, boolean language) {
				if (AnalyticsController.this.enabled) {
					AnalyticsController.this.sendPlaybackEvent();
				}

			}

			public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
				if (AnalyticsController.this.enabled) {
					AnalyticsController.this.sendPlaybackEvent();
				}

			}

			// The error event gets the current position, the exception type as a string and its
			// cause message; an IllegalArgumentException while building or sending it is logged,
			// and tracking stops in both cases.
			public void onError(BranovexPlayerException pe) {
				if (AnalyticsController.this.enabled) {
					try {
						VideoErrorEvent event = AnalyticsController.this.errorEvent.setPosition(AnalyticsController.this.getPosition()).setErrorCode(String.valueOf(pe.getType()));
						String causeMessage = pe.getCauseMessage();
						event.setErrorMessage(causeMessage);
						AnalyticsController.this.analyticsManager.trackEvent((SelfDescribingEvent)AnalyticsController.this.errorEvent);
					} catch (IllegalArgumentException e) {
						AppLog.error((Throwable)e);
					}

					AnalyticsController.this.stopTracking();
				}

			}
		};
	}

	/**
	 * Holds no members; it exists only as the static Companion instance.
	 */
	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker constructorMarker) {
			this();
		}
	}
}
