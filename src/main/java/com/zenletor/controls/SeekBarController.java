/*
 * Keeps a SeekBar in step with the player position and turns user drags into seeks. The mode is
 * chosen on each update. When the controller reports a positive duration, the bar spans
 * Integer.MAX_VALUE and shows position and buffered position as fractions of the total. Otherwise,
 * if onProgress has supplied a window whose endTime is above startOffset, the bar's max becomes
 * the window length and progress is the position divided by 1000, minus startOffset. The seeking
 * flag, held between touch start and stop, keeps updates from moving the thumb under the user's
 * finger.
 */
package com.zenletor.controls;

import android.widget.SeekBar;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerEventListener;
import com.branovex.android.player.PlayerEventAdapter;
import com.zenletor.core.logging.AppLog;

public final class SeekBarController {

    private final SeekBar seekBar;
    private final PlayerEventListener playerListener;
    private final SeekBar.OnSeekBarChangeListener seekListener;

    private PlayerController controller;

    /**
     * True from onStartTrackingTouch until onStopTrackingTouch finishes.
     */
    private boolean seeking;

    /**
     * Window bounds from onProgress, in units of the controller position divided by 1000.
     */
    private long startOffset;

    /**
     * -1 means no window has been reported, so totals fall back to the controller duration.
     */
    private long endTime = -1L;

    public SeekBarController(SeekBar seekBar) {
        this.seekBar = seekBar;

        playerListener = new PlayerEventAdapter() {

            @Override
            public void onPositionChanged(long duration) {
                // The argument is ignored; the position is read back from the controller.
                updateProgress();
            }

            @Override
            public void onStateChanged(PlayerController.PlaybackState state) {
                AppLog.verbose("%%%%%%%%%% SeekBarController state = " + state);
                // The bar is disabled while preparing or buffering and enabled for every other
                // state. This is the only place it is re-enabled after attach or after an update
                // finds nothing to show.
                seekBar.setEnabled(state != PlayerController.PlaybackState.Preparing && state != PlayerController.PlaybackState.Buffering);
                if (state == PlayerController.PlaybackState.Finished) {
                    seekBar.setProgress(0);
                }
            }

            @Override
            public void onProgress(long start, long end) {
                AppLog.verbose("%%%%%%%%%% SeekBarController");
                // Storing the window before updating lets updateProgress pick window mode straight
                // away.
                startOffset = start;
                endTime = end;
                updateProgress();
            }
        };

        seekListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AppLog.verbose("%%%%%%%%%% SeekBarListener");
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppLog.verbose("%%%%%%%%%% SeekBarListener");
                // This test is the exact negation of the window-mode test in updateProgress, so
                // the seek uses the same mode the bar is drawn in.
                if ((controller != null ? controller.getDuration() : 0L) > 0 || endTime <= 0 || endTime <= startOffset) {
                    double progress = seekBar.getProgress();
                    double max = seekBar.getMax();
                    double value = progress / max;
                    // Example: progress at half the max with a duration of 120000 gives a seek to
                    // about 60000; a zero duration gives a target of 0.
                    long duration = (long) (value * (controller != null ? controller.getDuration() : 0L));
                    if (controller != null) {
                        controller.seekTo(duration);
                    }
                    // Both bar values are set to the dropped fraction until the next position
                    // update redraws them.
                    seekBar.setProgress((int) (seekBar.getMax() * value));
                    seekBar.setSecondaryProgress((int) (seekBar.getMax() * value));
                } else {
                    // In window mode progress counts from startOffset: startOffset 100 and
                    // progress 150 seek to 250 × 1000 = 250000.
                    long time = startOffset + seekBar.getProgress();
                    if (controller != null) {
                        controller.seekTo(time * 1000L);
                    }
                }

                seeking = false;

                // Releasing the thumb also resumes playback if the player is not playing.
                if (controller != null && !controller.isPlaying()) {
                    if (controller != null) {
                        controller.play();
                    }
                }
            }
        };
    }

    public boolean isSeeking() {
        return seeking;
    }

    private void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public void attach(PlayerController controller) {
        AppLog.verbose("%%%%%%%%%% SeekBarController");

        setSeeking(false);
        startOffset = 0L;
        endTime = -1L;
        this.controller = controller;

        // Removing before adding means a repeated attach to the same controller re-registers the
        // listener instead of adding a second copy, provided removal matches this instance.
        controller.removePlayerListener(playerListener);
        controller.addPlayerListener(playerListener);

        // Integer.MAX_VALUE gives fraction mode its finest step; window mode replaces this max
        // with the window length.
        seekBar.setMax(Integer.MAX_VALUE);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        // The bar stays disabled until a state event other than Preparing or Buffering arrives.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(seekListener);
    }

    public void detach() {
        seekBar.setOnSeekBarChangeListener(null);

        if (controller != null) {
            controller.removePlayerListener(playerListener);
        }
    }

    private void updateProgress() {
        // A non-positive duration selects window mode, or an empty, disabled bar when no valid
        // window exists.
        if ((controller != null ? controller.getDuration() : 0L) <= 0) {
            if (endTime > 0 && endTime > startOffset) {
                if (seeking) {
                    return;
                }
                long position = (int) ((controller != null ? controller.getPosition() : 0L) / 1000L);
                long start = startOffset;
                int max = (int) (endTime - start);
                seekBar.setMax(max);
                // Example: startOffset 100, endTime 400 and position 250000 give max 300 and
                // progress 150.
                seekBar.setProgress((int) (position - start));
                seekBar.setSecondaryProgress(0);
            } else {
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                seekBar.setEnabled(false);
            }
        } else if (seekBar.isEnabled() && !seeking) {
            long currentDuration = controller != null ? controller.getPosition() : 0L;
            // A reported window end overrides the duration as the total, scaled by 1000 back to
            // position units.
            long totalDuration = endTime >= 0 ? 1000L * endTime : (controller != null ? controller.getDuration() : 0L);
            long bufferedDuration = controller != null ? controller.getBufferedPosition() : 0L;
            // Clamping to 1 and falling back to the current position keep the divisor above zero,
            // so an unknown total draws a full bar.
            if (currentDuration <= 0) {
                currentDuration = 1;
            }
            if (totalDuration <= 0) {
                totalDuration = currentDuration;
            }
            double progress = seekBar.getMax();
            // With max Integer.MAX_VALUE, position 30000 and total 120000, progress is 2147483647
            // × 0.25, truncated to 536870911.
            double currentPercent = (double) currentDuration / totalDuration;
            progress *= currentPercent;
            double secondaryProgress = seekBar.getMax();
            double bufferedPercent = (double) bufferedDuration / totalDuration;
            secondaryProgress *= bufferedPercent;
            seekBar.setProgress((int) progress);
            seekBar.setSecondaryProgress((int) secondaryProgress);
        }
    }

}
