/*
 * Shows the current position and total duration as text and refreshes both on each position or
 * progress event from the controller. Both values are divided by 1,000,000 before formatting, and
 * the total label is hidden when that quotient is zero.
 */
package com.zenletor.controls;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branovex.util.TextFormat;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerEventListener;
import com.branovex.android.player.PlayerEventAdapter;
import com.zenletor.plus.R;

public final class TimeLabelController {

    private final TextView currentTimeView;

    private final TextView totalTimeView;

    private final Context context;

    private final PlayerEventListener playerListener;

    private PlayerController controller;

    public TimeLabelController(TextView currentTime, TextView totalTime, Context context) {
        this.currentTimeView = currentTime;
        this.totalTimeView = totalTime;
        this.context = context;

        playerListener = new PlayerEventAdapter() {

            @Override
            public void onPositionChanged(long duration) {
                updateLabels();
            }

            @Override
            public void onProgress(long start, long end) {
                updateLabels();
            }
        };
    }

    private void updateLabels() {
        long duration = 0L;
        // With no controller both values are 0, so the current label shows formatDuration of 0 and
        // the total label is hidden.
        long position =  (controller != null ? controller.getPosition() : duration) / 1000000L;
        long total = (controller != null ? controller.getDuration() : duration) / 1000000L;

        // Hours appear in the current time only when the divided total exceeds 3600. For example,
        // 5400000000 becomes 5400 and turns them on. The total label uses the overload without
        // this flag.
        boolean showHours = total > 0 && total > 3600L;

        currentTimeView.setText(TextFormat.formatDuration((int) position, showHours));

        // A total below 1,000,000 truncates to 0 and hides the total label.
        if (total == 0) {
            totalTimeView.setVisibility(View.GONE);
        } else {
            totalTimeView.setText(TextFormat.formatDuration((long) (int) total));
            totalTimeView.setVisibility(View.VISIBLE);
        }
    }

    public void attach(PlayerController controller) {
        this.controller = controller;

        // A null controller skips registration, but both labels are still reset to the empty-time
        // string.
        if (controller != null) {
            controller.removePlayerListener(playerListener);
        }
        if (controller != null) {
            controller.addPlayerListener(playerListener);
        }

        String timeString = context.getString(R.string.empty_time);
        currentTimeView.setText(timeString);
        totalTimeView.setText(timeString);
    }

    public void detach() {
        if (controller != null) {
            controller.removePlayerListener(playerListener);
        }
    }

}
