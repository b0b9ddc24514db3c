// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): audio.DefaultAudioSink, a plain
// stand-in with no AudioTrack behind it: it takes the configuration, consumes the buffers it is
// handed and reports the position of the PCM frames consumed.
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;

import java.nio.ByteBuffer;

public final class DefaultAudioSink implements AudioSink {

    private final AudioCapabilities audioCapabilities;
    private Listener listener;
    private boolean configured;
    private int bytesPerFrame;
    private int sampleRate;
    private long startMediaTimeUs = C.TIME_UNSET;
    private long framesWritten;
    private boolean playing;
    private boolean ended;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
    private int audioSessionId;
    private float volume = 1f;

    public DefaultAudioSink(AudioCapabilities audioCapabilities, AudioProcessor[] audioProcessors) {
        this.audioCapabilities = audioCapabilities;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean supportsOutput(int channelCount, int encoding) {
        if (encoding == C.ENCODING_PCM_16BIT) {
            return true;
        }
        return audioCapabilities != null && audioCapabilities.supportsEncoding(encoding)
                && (channelCount == -1 || channelCount <= audioCapabilities.getMaxChannelCount());
    }

    @Override
    public long getCurrentPositionUs(boolean sourceEnded) {
        if (!configured || startMediaTimeUs == C.TIME_UNSET || sampleRate <= 0) {
            return CURRENT_POSITION_NOT_SET;
        }
        return startMediaTimeUs + framesWritten * C.MICROS_PER_SECOND / sampleRate;
    }

    @Override
    public void configure(int inputEncoding, int inputChannelCount, int inputSampleRate, int specifiedBufferSize,
            int[] outputChannels, int trimStartFrames, int trimEndFrames) throws ConfigurationException {
        if (inputSampleRate <= 0 || inputChannelCount <= 0) {
            throw new ConfigurationException("Unsupported configuration: " + inputChannelCount + " channels, "
                    + inputSampleRate + " Hz");
        }
        bytesPerFrame = inputEncoding == C.ENCODING_PCM_16BIT ? 2 * inputChannelCount : 0;
        sampleRate = inputSampleRate;
        configured = true;
    }

    @Override
    public void play() {
        playing = true;
    }

    @Override
    public void handleDiscontinuity() {
        startMediaTimeUs = C.TIME_UNSET;
        framesWritten = 0;
    }

    @Override
    public boolean handleBuffer(ByteBuffer buffer, long presentationTimeUs) {
        if (startMediaTimeUs == C.TIME_UNSET) {
            startMediaTimeUs = presentationTimeUs;
        }
        if (bytesPerFrame > 0) {
            framesWritten += buffer.remaining() / bytesPerFrame;
        }
        buffer.position(buffer.limit());
        return true;
    }

    @Override
    public void playToEndOfStream() {
        ended = true;
    }

    @Override
    public boolean isEnded() {
        return ended;
    }

    @Override
    public boolean hasPendingData() {
        return false;
    }

    @Override
    public PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
        return playbackParameters;
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    @Override
    public void setAudioSessionId(int audioSessionId) {
        if (this.audioSessionId != audioSessionId) {
            this.audioSessionId = audioSessionId;
            if (listener != null) {
                listener.onAudioSessionId(audioSessionId);
            }
        }
    }

    @Override
    public void enableTunnelingV21(int tunnelingAudioSessionId) {
        setAudioSessionId(tunnelingAudioSessionId);
    }

    @Override
    public void disableTunneling() {
        // Not tunneling.
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void reset() {
        configured = false;
        ended = false;
        playing = false;
        startMediaTimeUs = C.TIME_UNSET;
        framesWritten = 0;
    }

    @Override
    public void release() {
        reset();
    }
}
