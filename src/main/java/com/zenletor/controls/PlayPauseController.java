/*
 * Keeps a play/pause button and a cover view in step with the player. Taps call pause when the
 * player is playing and play otherwise. The state listener swaps the icon, sets the cover flag on
 * Finished, hides the cover on Playing and disables the button while buffering. attach and detach
 * both rewind to 0 and clear the flags. resumeIfNeeded restarts playback only when an outside
 * caller has used the setters to record that it was playing or preparing.
 */
package com.zenletor.controls;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerEventListener;
import com.branovex.android.player.PlayerEventAdapter;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.zenletor.core.logging.AppLog;
import com.zenletor.plus.R;

public final class PlayPauseController {
	private final PlayerEventAdapter stateListener;
	private final ImageView playPauseView;
	private final View coverWrapper;
	private Drawable pauseIcon;
	private Drawable playIcon;
	/**
	 * Set on Finished; play reads it to hide the cover and rewind before starting again.
	 */
	private boolean coverShown;
	private boolean paused;
	private boolean wasPlaying;
	private boolean wasPreparing;
	private PlayerController playerController;

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	public final void setWasPlaying(boolean wasPlaying) {
		this.wasPlaying = wasPlaying;
	}

	public final void setWasPreparing(boolean wasPreparing) {
		this.wasPreparing = wasPreparing;
	}

	/**
	 * Adds the listener, then rewinds to 0 and starts from the pause icon with all flags cleared.
	 */
	public void attach(PlayerController playerController) {
		this.playerController = playerController;
		PlayerController controller = this.playerController;
		if (controller != null) {
			controller.addPlayerListener(this.stateListener);
		}

		controller = this.playerController;
		if (controller != null) {
			controller.seekTo(0L);
		}

		this.coverShown = false;
		this.paused = false;
		this.wasPlaying = false;
		this.wasPreparing = false;
		this.showPauseIcon();
	}

	/**
	 * Removes the listener but keeps the controller reference, so play and pause still reach it;
	 * then rewinds and resets like attach.
	 */
	public void detach() {
		PlayerController controller = this.playerController;
		if (controller != null) {
			controller.removePlayerListener(this.stateListener);
		}

		controller = this.playerController;
		if (controller != null) {
			controller.seekTo(0L);
		}

		this.coverShown = false;
		this.paused = false;
		this.wasPlaying = false;
		this.wasPreparing = false;
		this.showPauseIcon();
	}

	/**
	 * Needs wasPlaying or wasPreparing set by a caller, as only the setters here set them true;
	 * does nothing when the player is already playing or no controller is attached.
	 */
	public final void resumeIfNeeded() {
		if (this.wasPlaying || this.wasPreparing) {
			PlayerController controller = this.playerController;
			if (controller != null) {
				if (!controller.isPlaying()) {
					this.play();
				}
			}
		}

	}

	public final void play() {
		this.showPauseIcon();
		// When the cover is up after Finished, it is hidden and the player rewound to 0, so the
		// replay starts from the beginning.
		if (this.coverShown) {
			this.coverWrapper.setVisibility(8);
			this.coverShown = false;
			PlayerController controller = this.playerController;
			if (controller != null) {
				controller.seekTo(0L);
			}
		}

		PlayerController controller = this.playerController;
		if (controller != null) {
			controller.play();
		}

	}

	public final void pause() {
		// The icon changes before the player confirms; the Pausing callback sets it again.
		this.showPlayIcon();
		PlayerController controller = this.playerController;
		if (controller != null) {
			controller.pause();
		}

	}

	private final void showPauseIcon() {
		this.playPauseView.setImageDrawable(this.pauseIcon);
	}

	private final void showPlayIcon() {
		this.playPauseView.setImageDrawable(this.playIcon);
	}

	public PlayPauseController(ImageView playPauseView, View coverImageViewWrapper) {
		super();
		this.playPauseView = playPauseView;
		this.coverWrapper = coverImageViewWrapper;
		this.pauseIcon = ContextCompat.getDrawable(this.playPauseView.getContext(), R.drawable.round_pause_circle_outline_white_48);
		this.playIcon = ContextCompat.getDrawable(this.playPauseView.getContext(), R.drawable.round_play_circle_outline_white_48);
		this.stateListener = new PlayerEventAdapter() {
			public void onStateChanged(PlayerController.PlaybackState state) {
				AppLog.verbose("%%%%%%%%%% PlayPauseController state = " + state);
				switch (state) {
					case Pausing:
						PlayPauseController.this.showPlayIcon();
						break;
					case Playing:
						PlayPauseController.this.showPauseIcon();
						if (PlayPauseController.this.coverShown) {
							PlayPauseController.this.coverShown = false;
							PlayPauseController.this.coverWrapper.setVisibility(8);
						}
						break;
					case Finished:
						// Finished only sets the flag and the icon; the cover view's visibility is
						// left as it is here.
						PlayPauseController.this.coverShown = true;
						PlayPauseController.this.showPlayIcon();
						PlayPauseController.this.setPaused(false);
						PlayPauseController.this.setWasPlaying(false);
						PlayPauseController.this.setWasPreparing(false);
						break;
					default:
						break;
				}

				// Runs for every state: only Buffering disables the button, and any other state
				// enables it again.
				PlayPauseController.this.playPauseView.setEnabled(state != PlayerController.PlaybackState.Buffering);
			}

			public void onError(BranovexPlayerException error) {
				super.onError(error);
				PlayPauseController.this.showPlayIcon();
			}
		};
		this.playPauseView.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View it) {
				PlayerController controller = PlayPauseController.this.playerController;
				if (controller != null) {
					if (controller.isPlaying()) {
						PlayPauseController.this.pause();
						return;
					}
				}

				// With no controller the tap still reaches play, which updates the icon and cover
				// but sends no command.
				PlayPauseController.this.play();
			}
		});
	}
}
