/*
 * Formats a download ETA and a media duration as localized text from string resources. The pattern
 * is chosen by which units are non-zero.
 */
package com.zenletor.logic.locator;

import android.content.res.Resources;

import com.zenletor.db.AudioVideoAsset;
import com.zenletor.logic.R;

public class TimeFormatter {

    public static String formatEta(Resources res, long milliseconds) {

        if (milliseconds < 0) {
            return "";
        }

        // Fractions of a second are dropped. For example, 3,725,000 ms gives 3725 s, which splits
        // into 1 h, 2 min and 5 s and is shown as hours and minutes only.
        int seconds = (int) (milliseconds / 1000);
        long hours = seconds / 3600;
        long mins = (seconds - 3600 * hours) / 60;
        seconds = (int) (seconds - 60 * mins - 3600 * hours);

        String formatted = "";
        if (hours > 0) {
            if (mins > 0) {
                formatted = res.getString(R.string.download_eta_hrs_mins, hours, mins);
            } else {
                formatted = res.getString(R.string.download_eta_hrs, hours);
            }
        } else if (mins > 0) {
            formatted = res.getString(R.string.download_eta_min, mins);
        } else {
            // Seconds appear only below one minute, so 500 ms shows as 0 seconds.
            formatted = res.getString(R.string.download_eta_sec, seconds);
        }

        return formatted;
    }

    /**
     * The duration is taken as whole seconds, and a null asset gives an empty string. For example,
     * 5400 gives 1 h 30 min, while 59 gives 0 min because seconds are never shown.
     */
    public static String formatDuration(Resources res, AudioVideoAsset asset) {
        String formatted = "";

        if (asset != null) {
            int seconds = asset.getDuration();
            int hours = seconds / 3600;
            int mins = (seconds % 3600) / 60;

            if (hours < 1) {
                formatted = res.getString(R.string.duration_min, mins);
            } else {
                formatted = res.getString(R.string.duration_hrs_min, hours, mins);
            }
        }

        return formatted;
    }

}
