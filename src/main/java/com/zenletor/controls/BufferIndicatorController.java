/*
 * Shows or hides a buffering panel from player state changes and picks its message from errors the
 * player reports. attach moves the single listener from any previous controller to the new one and
 * clears both flags; detach only removes it. The panel is visible during Buffering and Preparing,
 * and its text changes only after the buffering flag has been set from outside through
 * setBuffering.
 */
package com.zenletor.controls;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerEventListener;
import com.branovex.android.player.PlayerEventAdapter;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.zenletor.core.logging.AppLog;
import com.zenletor.plus.R;

public final class BufferIndicatorController {
	private final PlayerEventAdapter playerStateListener;
	private final LinearLayout progressBar;
	private final TextView bufferingIndicatorText;
	private final Context context;
	private boolean buffering;
	private boolean connectionLost;
	private PlayerController playerController;

	public final boolean isBuffering() {
		return this.buffering;
	}

	public final void setBuffering(boolean buffering) {
		this.buffering = buffering;
	}

	/**
	 * The new controller must not be null, as addPlayerListener is called on it directly.
	 */
	public void attach(PlayerController playerController) {
		PlayerController controller = this.playerController;
		if (controller != null) {
			controller.removePlayerListener(this.playerStateListener);
		}

		this.buffering = false;
		this.connectionLost = false;
		this.playerController = playerController;
		playerController.addPlayerListener(this.playerStateListener);
	}

	public void detach() {
		PlayerController controller = this.playerController;
		if (controller != null) {
			controller.removePlayerListener(this.playerStateListener);
		}

	}

	public BufferIndicatorController(LinearLayout progressBar, TextView bufferingIndicatorText) {
		super();
		this.progressBar = progressBar;
		this.bufferingIndicatorText = bufferingIndicatorText;
		this.context = this.progressBar.getContext();
		this.playerStateListener = new PlayerEventAdapter() {
			public void onStateChanged(PlayerController.PlaybackState state) {
				AppLog.verbose("%%%%%%%%%% BufferIndicatorController state = " + state + ", connectionLost = " + BufferIndicatorController.this.connectionLost);

				if (state != PlayerController.PlaybackState.Buffering && state != PlayerController.PlaybackState.Preparing) {
					// 8 and 0 are View.GONE and View.VISIBLE.
					BufferIndicatorController.this.progressBar.setVisibility(8);
				} else {
					BufferIndicatorController.this.progressBar.setVisibility(0);
					if (BufferIndicatorController.this.isBuffering()) {
						// A lost connection takes priority, picking its string over the plain
						// buffering one.
						String text = BufferIndicatorController.this.context.getString(BufferIndicatorController.this.connectionLost ? R.string.cast_lost_connection : R.string.cast_buffering);
						BufferIndicatorController.this.bufferingIndicatorText.setText((CharSequence)text);
					}
				}

			}

			// Error type 20 sets the connection-lost flag and type 21 clears it; other types leave
			// the flag as it is, and every error is logged.
			public void onError(BranovexPlayerException e) {
				if (e.getType() == 20) {
					BufferIndicatorController.this.connectionLost = true;
				}

				if (e.getType() == 21) {
					BufferIndicatorController.this.connectionLost = false;
				}

				AppLog.error((Throwable)e);
			}
		};
	}
}
