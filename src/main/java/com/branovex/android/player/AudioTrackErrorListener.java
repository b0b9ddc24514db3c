package com.branovex.android.player;

/**
 * Receives the errors of an audio renderer: those of its decoder, and those of the audio track it
 * writes to.
 */
public interface AudioTrackErrorListener extends PlayerErrorListener {

    void onAudioTrackInitError(com.google.android.exoplayer2.audio.AudioSink.InitializationException e);

    void onAudioTrackInitError(com.google.android.exoplayer2.audio.AudioSink.ConfigurationException e);

    void onAudioTrackWriteError(com.google.android.exoplayer2.audio.AudioSink.WriteException e);
}
