package com.branovex.android.player;

import android.media.MediaCodec;

/**
 * Interface for listening to errors during playback.
 */
public interface PlayerErrorListener {
    /**
     * Called when a CryptoException occurred.
     *
     * @param cryptoException the crypto exception
     */
    void onCryptoError(MediaCodec.CryptoException cryptoException);

    /**
     * Notifies the listener of a codec renderer error.
     */
    void onDecoderInitializationError(com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException e);
}
