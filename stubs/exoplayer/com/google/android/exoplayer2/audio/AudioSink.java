// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): audio.AudioSink, where decoded audio
// goes.
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.PlaybackParameters;

import java.nio.ByteBuffer;

public interface AudioSink {

    interface Listener {
        void onAudioSessionId(int audioSessionId);

        void onPositionDiscontinuity();

        void onUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
    }

    final class ConfigurationException extends Exception {
        public ConfigurationException(String message) {
            super(message);
        }
    }

    final class InitializationException extends Exception {
        public final int audioTrackState;

        public InitializationException(int audioTrackState, int sampleRate, int channelConfig, int bufferSize) {
            super("AudioTrack init failed: " + audioTrackState + ", Config(" + sampleRate + ", " + channelConfig
                    + ", " + bufferSize + ")");
            this.audioTrackState = audioTrackState;
        }
    }

    final class WriteException extends Exception {
        public final int errorCode;

        public WriteException(int errorCode) {
            super("AudioTrack write failed: " + errorCode);
            this.errorCode = errorCode;
        }
    }

    long CURRENT_POSITION_NOT_SET = Long.MIN_VALUE;

    void setListener(Listener listener);

    boolean supportsOutput(int channelCount, int encoding);

    long getCurrentPositionUs(boolean sourceEnded);

    void configure(int inputEncoding, int inputChannelCount, int inputSampleRate, int specifiedBufferSize,
            int[] outputChannels, int trimStartFrames, int trimEndFrames) throws ConfigurationException;

    void play();

    void handleDiscontinuity();

    boolean handleBuffer(ByteBuffer buffer, long presentationTimeUs) throws InitializationException, WriteException;

    void playToEndOfStream() throws WriteException;

    boolean isEnded();

    boolean hasPendingData();

    PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters);

    PlaybackParameters getPlaybackParameters();

    void setAudioAttributes(AudioAttributes audioAttributes);

    void setAudioSessionId(int audioSessionId);

    void enableTunnelingV21(int tunnelingAudioSessionId);

    void disableTunneling();

    void setVolume(float volume);

    void pause();

    void reset();

    void release();
}
