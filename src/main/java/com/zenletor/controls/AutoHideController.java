/*
 * Shows a set of player controls and hides them again after six seconds without activity. Taps on
 * the player view, playback state events and the playing, paused and ended flags set by outside
 * code decide when that happens. Every show goes through showControls, which restarts the
 * countdown, and every hide goes through hideControls, which also closes the volume panel. While
 * pinned is set the controls stay hidden, and state events reach this class only after attach
 * registers its listener.
 */
package com.zenletor.controls;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerView;
import com.branovex.android.player.PlayerEventListener;
import com.branovex.android.player.PlayerEventAdapter;
import com.branovex.android.player.exceptions.BranovexPlayerException;

public final class AutoHideController {

    private final ViewGroup volumeWrapper;
    private final View[] controls;

    private final CountDownTimer hideTimer;
    private final PlayerEventListener playerListener;

    /**
     * Null means the countdown may always hide the controls when it finishes.
     */
    private HideGuard hideGuard;

    /**
     * When true, showControls does nothing, so the controls stay hidden whatever events arrive.
     */
    private boolean pinned;
    private boolean ended;
    private boolean playing;
    private boolean paused;
    /**
     * Records whether the controls were last shown or hidden, and starts as true.
     */
    private boolean visible;

    private PlayerController controller;

    public AutoHideController(PlayerView playerView, ViewGroup volumeWrapperView, View... controls) {
        this.volumeWrapper = volumeWrapperView;
        this.controls = controls;

        this.visible = true;

        // Six-second countdown with no per-second work; only onFinish matters.
        hideTimer = new CountDownTimer(6000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // The controls stay while the volume panel is open or the guard blocks hiding
                if (volumeWrapper.getVisibility() == View.VISIBLE) {
                    // Restarting instead of hiding repeats this check every six seconds until the
                    // volume panel is closed.
                    start();
                    return;
                }

                if (hideGuard == null || !hideGuard.blocksHide()) {
                    hideControls();
                } else {
                    // The same retry applies when the guard vetoes: the controls stay until a
                    // later finish finds blocksHide false.
                    start();
                }
            }
        };

        playerListener = new PlayerEventAdapter() {

            @Override
            public void onStateChanged(PlayerController.PlaybackState state) {
                // A Playing event starts the countdown only when setPlaying has set the flag.
                // Otherwise, if ended or paused is set, visible controls are hidden at once.
                if (PlayerController.PlaybackState.Playing == state && playing) {
                    hideTimer.start();
                } else if ((ended || paused) && visible) {
                    hideControls();
                }

                // The false setters only clear flags and neither show nor hide, so the explicit
                // showControls is what brings the controls back when playback finishes.
                if (PlayerController.PlaybackState.Finished == state) {
                    setPlaying(false);
                    setPaused(false);
                    setEnded(false);

                    showControls();
                }

                // While playing, buffering and pausing both bring the controls back and restart
                // the countdown.
                if (PlayerController.PlaybackState.Buffering == state && playing) {
                    showControls();
                }

                if (PlayerController.PlaybackState.Pausing == state && playing) {
                    showControls();
                }

            }

            // An error clears the flags the same way as Finished and shows the controls.
            @Override
            public void onError(BranovexPlayerException e) {
                setPlaying(false);
                setPaused(false);
                setEnded(false);

                showControls();
            }
        };

        visible = true;

        showControls();

        // A tap toggles the controls: visible ones hide at once, and hidden ones reappear only
        // when neither ended nor paused is set.
        playerView.setOnClickListener(v -> {
            if (visible) {
                hideControls();
            } else if (!ended && !paused) {
                showControls();
                hideTimer.start();
            }
        });
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;

        // Pinning hides the controls immediately; unpinning shows them and starts the countdown.
        if (pinned) {
            hideControls();
        } else {
            showControls();
        }
    }

    public boolean isEnded() {
        return ended;
    }

    /**
     * Each setter that turns its flag on clears the other two, so at most one of ended, playing
     * and paused is true after such a call. Ended and paused hide the controls, while playing
     * shows them.
     */
    public void setEnded(boolean ended) {
        this.ended = ended;

        if (ended) {
            hideControls();
            setPlaying(false);
            setPaused(false);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;

        // The false calls below only clear flags and do not recurse back into this setter.
        if (playing) {
            showControls();
            setEnded(false);
            setPaused(false);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;

        if (paused) {
            hideControls();
            setPlaying(false);
            setEnded(false);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setHideGuard(HideGuard hideGuard) {
        this.hideGuard = hideGuard;
    }

    public HideGuard getHideGuard() {
        return hideGuard;
    }

    private void showControls() {
        // Returning here leaves visible and the countdown untouched.
        if (pinned) return;
        for (View control : controls) {
            control.setVisibility(View.VISIBLE);
        }
        visible = true;
        // Cancelling before start makes the countdown begin again from the full six seconds.
        hideTimer.cancel();
        hideTimer.start();
    }

    private void hideControls() {
        for (View control : controls) {
            control.setVisibility(View.GONE);
        }
        // Closing the volume panel here also clears the condition that onFinish waits on.
        volumeWrapper.setVisibility(View.GONE);
        visible = false;
    }

    /**
     * Resets all four flags, including pinned, so a fresh controller starts with the controls
     * shown and the countdown running.
     */
    public void attach(PlayerController playerController) {
        this.controller = playerController;

        playing = false;
        ended = false;
        paused = false;
        pinned = false;

        showControls();

        controller.addPlayerListener(playerListener);
    }

    /**
     * Unlike attach, pinned is left as it is, so a pinned view stays hidden after detach.
     */
    public void detach() {
        if (controller != null) {
            controller.removePlayerListener(playerListener);
        }

        playing = false;
        ended = false;
        paused = false;

        showControls();
    }

    /**
     * Lets outside code veto an automatic hide; blocksHide is polled each time the six-second
     * countdown ends.
     */
    public interface HideGuard {

        boolean blocksHide();
    }
}
