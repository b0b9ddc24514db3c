package com.branovex.android.player;

import android.view.Surface;

import com.google.android.exoplayer2.Format;

/**
 * Listener for video renderer events.
 */
public interface VideoRendererListener {

    /**
     * On dropped frames.
     *
     * @param count          the count
     * @param elapsedMsTotal the elapsed ms total
     */
    void onDroppedFrames(int count, long elapsedMsTotal);

    /**
     * On surface changed.
     *
     * @param playerSurface the player surface
     */
    void onSurfaceChanged(Surface playerSurface);

    /**
     * On video input format changed.
     *
     * @param format the format
     */
    void onVideoInputFormatChanged(Format format);

    /**
     * On video enabled.
     *
     * @param videoDecoderCounters the video decoder counters
     */
    void onVideoEnabled(com.google.android.exoplayer2.decoder.DecoderCounters videoDecoderCounters);

    /**
     * On video decoder initialized.
     *
     * @param decoderName           the decoder name
     * @param elapsedRealtimeMsTotal the initialized timestamp ms
     * @param initalizationDuration    the initialization duration ms
     */
    void onVideoDecoderInitialized(String decoderName, long elapsedRealtimeMsTotal, long initalizationDuration);

    /**
     * On video disabled.
     *
     * @param videoDecoderCounters the video decoder counters
     */
    void onVideoDisabled(com.google.android.exoplayer2.decoder.DecoderCounters videoDecoderCounters);
}
