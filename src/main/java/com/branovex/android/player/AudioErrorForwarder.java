/*
 * Turns audio renderer and audio sink failures into BranovexPlayerException instances and passes
 * each one to the dispatcher given at construction through notifyError. Only the error callbacks
 * act. The session, underrun, format, decoder-initialized and enable/disable callbacks are empty,
 * so normal audio operation raises no events here. Each error method keeps the original exception
 * as the cause, so listeners can still reach the underlying platform or decoder failure.
 */
package com.branovex.android.player;

import android.media.MediaCodec;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.Format;

/**
 * Forwards audio decoder and audio track errors to the player.
 */
public class AudioErrorForwarder implements AudioTrackErrorListener, com.google.android.exoplayer2.audio.AudioRendererEventListener {
    private final PlayerEventDispatcher player;

    public AudioErrorForwarder(PlayerEventDispatcher player) {
        this.player = player;
    }

    /**
     * Session ID, underrun, input format, decoder-ready and enable/disable notifications are
     * accepted and ignored.
     */
    @Override
    public void onAudioSessionId(int sessionId) {

    }

    @Override
    public void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedMs) {

    }

    @Override
    public void onAudioInputFormatChanged(Format format) {

    }

    @Override
    public void onAudioEnabled(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {

    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long timestampMs, long durationMs) {

    }

    @Override
    public void onAudioDisabled(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {

    }

    @Override
    public void onAudioTrackInitError(com.google.android.exoplayer2.audio.AudioSink.InitializationException audioTrackInitializationException) {
        // Initialization failures of the audio sink use the same numeric pair and message as the
        // configuration overload below, so listeners can only tell the two apart by the cause's
        // type.
        BranovexPlayerException playerException = new BranovexPlayerException(2, 1, "Error while initializing the audio track", audioTrackInitializationException);
        player.notifyError(playerException);
    }

    @Override
    public void onAudioTrackInitError(com.google.android.exoplayer2.audio.AudioSink.ConfigurationException audioTrackInitializationException) {
        // A configuration failure is reported exactly like an initialization failure; only the
        // wrapped exception differs.
        BranovexPlayerException playerException = new BranovexPlayerException(2, 1, "Error while initializing the audio track", audioTrackInitializationException);
        player.notifyError(playerException);
    }

    @Override
    public void onAudioTrackWriteError(com.google.android.exoplayer2.audio.AudioSink.WriteException audioTrackWriteException) {
        // Write failures use a different numeric pair from the two initialization handlers, with
        // the write exception kept as the cause.
        BranovexPlayerException playerException = new BranovexPlayerException(1, 2, "Error while writing data to the audio track", audioTrackWriteException);
        player.notifyError(playerException);
    }

    @Override
    public void onDecoderInitializationError(com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderException) {
        // Decoder initialization failures get their own numeric pair, separate from the audio sink
        // errors.
        BranovexPlayerException playerException = new BranovexPlayerException(2, 2, "Error while initializing the audio decoder", decoderException);
        player.notifyError(playerException);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException decryptionException) {
        // The detail message stays null when the crypto exception has no message. Otherwise the
        // platform error code is appended after a space, so a message "m" with error code 7
        // becomes "m 7".
        String message = null;
        if (decryptionException.getMessage() != null) {
            message = decryptionException.getMessage() + " " + decryptionException.getErrorCode();
        }
        // This uses the constructor overload that takes an extra detail message next to the fixed
        // description.
        BranovexPlayerException playerException = new BranovexPlayerException(2, 4, "Error decrypting audio data", decryptionException, message);
        player.notifyError(playerException);
    }

}
