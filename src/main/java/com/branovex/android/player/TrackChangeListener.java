package com.branovex.android.player;

import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.Format;

/**
 * Gets track switches with the time of each switch in milliseconds.
 */
public interface TrackChangeListener {

    /**
     * Called when a new track has been entered.
     *
     * @param format        The track metadata.
     * @param index         Index of the track.
     * @param countMillis   The time the track has been entered in milliseconds
     */
    void onTrackChanged(Format format, int index, long countMillis);

    /**
     * Called when a new video quality track has been entered.
     *
     * @param trackFormat   The track metadata.
     * @param index         Index of the track.
     * @param countMillis   The time the track has been entered in milliseconds
     * @param trackQuality  Quality of the video track
     */
    void onTrackQualityChanged(Format trackFormat, int index, long countMillis, VideoTrackQuality trackQuality);
}
