/*
 * Relays ExoPlayer video renderer callbacks to a PlayerEventDispatcher, each callback mapping to
 * one notify call. Decoder-initialization and crypto failures are wrapped in
 * BranovexPlayerException before being reported through notifyError.
 */
package com.branovex.android.player;

import android.media.MediaCodec;
import android.view.Surface;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.Format;

/**
 * This listener adapter receives video specific renderer events
 * and forwards them to the event dispatcher.
 */
public class VideoListenerAdapter implements PlayerErrorListener, com.google.android.exoplayer2.video.VideoRendererEventListener {
    /**
     * The only event sink; every callback forwards to it directly on the calling thread.
     */
    private final PlayerEventDispatcher delegate;

    /**
     * Creates a new video event relay which drives the provided event dispatcher
     *
     * @param delegate the event sink
     */
    public VideoListenerAdapter(PlayerEventDispatcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onVideoEnabled(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
        delegate.notifyAudioSessionStarted(decoderCounters);
    }

    @Override
    public void onVideoDecoderInitialized(String s, long buffered, long bytesLoaded) {
        delegate.notifyDecoderInit(s, buffered, bytesLoaded);
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        delegate.notifyDecoderStatus(count, elapsed);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        delegate.notifyVideoSize(width, height, pixelWidthHeightRatio);
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
        delegate.notifySurfaceChanged(surface);
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        delegate.notifyFormatChanged(format);
    }

    @Override
    public void onVideoDisabled(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
        delegate.notifyAudioSessionEnded(decoderCounters);
    }

    @Override
    public void onDecoderInitializationError(com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException e) {
        // The decoder exception is kept as the cause, with fixed codes 2 and 5 for this failure.
        BranovexPlayerException ex = new BranovexPlayerException(2, 5, "Error while initializing the video decoder", e);
        delegate.notifyError(ex);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        // The extra detail joins the crypto message and its error code with a space, so a message
        // "bad key" with code 2 gives "bad key 2"; with a null message the detail is null even
        // though an error code exists.
        BranovexPlayerException ex = new BranovexPlayerException(2, 6, "Error decrypting video data", e, e.getMessage() != null ? e.getMessage() + " " + e.getErrorCode() : null);
        delegate.notifyError(ex);
    }
}
