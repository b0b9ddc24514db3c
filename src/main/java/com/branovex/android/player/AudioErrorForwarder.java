package com.branovex.android.player;

import android.media.MediaCodec;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.Format;

/**
 * Forwards audio decoder and audio track errors to the player.
 */
public class AudioErrorForwarder implements AudioTrackErrorListener, com.google.android.exoplayer2.a.f_2 {
    /**
     * All audio errors go to this dispatcher. Decoder events without errors are ignored.
     */
    private final PlayerEventDispatcher player;

    public AudioErrorForwarder(PlayerEventDispatcher player) {
        this.player = player;
    }

    @Override
    public void a(int sessionId) {

    }

    @Override
    public void a(int bufferSize, long bufferSizeMs, long elapsedMs) {

    }

    @Override
    public void a(Format format) {

    }

    @Override
    public void a(com.google.android.exoplayer2.b.d_2 decoderCounters) {

    }

    @Override
    public void a(String decoderName, long timestampMs, long durationMs) {

    }

    @Override
    public void b(com.google.android.exoplayer2.b.d_2 decoderCounters) {

    }

    /**
     * Both init error types map to category 2, code 1. A write error uses category 1 instead.
     */
    public void onAudioTrackInitError(com.google.android.exoplayer2.a.g.b_2 audioTrackInitializationException) {
        BranovexPlayerException playerException = new BranovexPlayerException(2, 1, "Error while initializing the audio track", audioTrackInitializationException);
        player.notifyError(playerException);
    }

    public void onAudioTrackInitError(com.google.android.exoplayer2.a.g.a_2 audioTrackInitializationException) {
        BranovexPlayerException playerException = new BranovexPlayerException(2, 1, "Error while initializing the audio track", audioTrackInitializationException);
        player.notifyError(playerException);
    }

    public void onAudioTrackWriteError(com.google.android.exoplayer2.a.g.d_2 audioTrackWriteException) {
        BranovexPlayerException playerException = new BranovexPlayerException(1, 2, "Error while writing data to the audio track", audioTrackWriteException);
        player.notifyError(playerException);
    }

    @Override
    public void a(com.google.android.exoplayer2.c.b_2.a_2 decoderException) {
        BranovexPlayerException playerException = new BranovexPlayerException(2, 2, "Error while initializing the audio decoder", decoderException);
        player.notifyError(playerException);
    }

    @Override
    public void a(MediaCodec.CryptoException decryptionException) {
        // The detail message is built only when the exception has a message. It then adds the
        // MediaCodec crypto error code, for example "Key expired 2".
        String message = null;
        if (decryptionException.getMessage() != null) {
            message = decryptionException.getMessage() + " " + decryptionException.getErrorCode();
        }
        BranovexPlayerException playerException = new BranovexPlayerException(2, 4, "Error decrypting audio data", decryptionException, message);
        player.notifyError(playerException);
    }

}
