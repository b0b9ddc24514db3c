package com.branovex.android.player;

import com.branovex.android.player.models.VideoTrackQuality;

/**
 * Receives video quality changes together with playback and buffer statistics.
 */
public interface VideoQualityListener {

    /**
     * Video track quality changed.
     *
     * @param quality             the quality
     * @param droppedFrames       the dropped frames
     * @param videoCodec          the video codec
     * @param bufferDurationInMs  the buffer duration ms
     * @param bufferSizeInBytes   the buffer size in bytes
     */
    void onVideoTrackQualityChanged(VideoTrackQuality quality, int droppedFrames, String videoCodec, long bufferDurationInMs, long bufferSizeInBytes);
}
