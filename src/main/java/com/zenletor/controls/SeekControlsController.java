/*
 * Wires a replay button and a skip button to move the player back or forward by 10000000 position
 * units, then resume playback if it is stopped. The backward move stops at 0 and the forward move
 * at the buffered position. A shared listener, added on attach and removed on detach, disables
 * both buttons while the player is buffering.
 */
package com.zenletor.controls;

import android.view.View;
import android.widget.ImageView;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerEventListener;
import com.branovex.android.player.PlayerEventAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SeekControlsController {
	public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
	private final ButtonStateListener buttonStateListener;
	private PlayerController playerController;

	public void attach(PlayerController playerController) {
		this.playerController = playerController;
		PlayerController controller = this.playerController;
		if (controller != null) {
			controller.addPlayerListener(this.buttonStateListener);
		}

	}

	public void detach() {
		PlayerController controller = this.playerController;
		if (controller != null) {
			controller.removePlayerListener(this.buttonStateListener);
		}

	}

	public SeekControlsController(ImageView replayView, ImageView skipView) {
		super();
		this.buttonStateListener = new ButtonStateListener(replayView, skipView);
		replayView.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View it) {
				PlayerController controller = SeekControlsController.this.playerController;
				long currentPosition = controller != null ? controller.getPosition() : 0L;
				// For example, position 4000000 gives -6000000, which is clamped to 0.
				long newPosition = currentPosition - (long)10000000;
				if (newPosition < 0L) {
					newPosition = 0L;
				}

				controller = SeekControlsController.this.playerController;
				if (controller != null) {
					controller.seekTo(newPosition);
				}

				controller = SeekControlsController.this.playerController;
				// After seeking, starts playback when the player is not playing; the field is read
				// again before each call.
				if (controller != null && !controller.isPlaying()) {
					controller = SeekControlsController.this.playerController;
					if (controller != null) {
						controller.play();
					}
				}

			}
		});
		skipView.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View it) {
				PlayerController controller = SeekControlsController.this.playerController;
				long currentPosition = controller != null ? controller.getPosition() : 0L;
				controller = SeekControlsController.this.playerController;
				long bufferedPosition = controller != null ? controller.getBufferedPosition() : 0L;
				// A negative buffered position is treated as 0, and the skip then seeks to 0.
				if (bufferedPosition < 0L) {
					bufferedPosition = 0L;
				}

				currentPosition += (long)10000000;
				// For example, position 5000000 with buffered position 12000000 gives 15000000,
				// which is capped to 12000000.
				if (currentPosition >= bufferedPosition) {
					currentPosition = bufferedPosition;
				}

				controller = SeekControlsController.this.playerController;
				if (controller != null) {
					controller.seekTo(currentPosition);
				}

				controller = SeekControlsController.this.playerController;
				if (controller != null && !controller.isPlaying()) {
					controller = SeekControlsController.this.playerController;
					if (controller != null) {
						controller.play();
					}
				}

			}
		});
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker constructorMarker) {
			this();
		}
	}

	public static final class ButtonStateListener extends PlayerEventAdapter {
		final ImageView replayView;
		final ImageView skipView;

		/**
		 * Each state change sets both buttons: only Buffering disables them, and any other state
		 * enables them again.
		 */
		public void onStateChanged(PlayerController.PlaybackState state) {
			super.onStateChanged(state);
			this.replayView.setEnabled(state != PlayerController.PlaybackState.Buffering);
			this.skipView.setEnabled(state != PlayerController.PlaybackState.Buffering);
		}

		ButtonStateListener(ImageView replayView, ImageView skipView) {
			this.replayView = replayView;
			this.skipView = skipView;
		}
	}
}
