/*
 * Decodes audio through the native codec methods of OmaMediaTrackRenderer and writes the output to
 * an ExoPlayer DefaultAudioSink, whose position also acts as this renderer's media clock. Format
 * checks and decoder selection prefer a passthrough decoder when the sink can output the encoding
 * directly. In that case configureCodec configures the codec as audio/raw, and onOutputFormat
 * configures the sink from the saved passthrough format instead of the decoder's output format.
 * processOutputBuffer holds one output buffer, tracked by outputBufferIndex2, until the sink has
 * taken all of it. getPositionUs keeps the clock from moving backwards except just after a reset
 * or discontinuity.
 */
package com.branovex.sdk.oma;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;

import com.branovex.android.player.AudioErrorForwarder;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.MediaClock;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.PlaybackParameters;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Renders audio using the OMA media codec.
 */
@TargetApi(16)
final class OmaMediaAudioTrackRenderer extends OmaMediaTrackRenderer implements AudioSink.Listener, MediaClock {

    /**
     * The same listener that goes to the superclass, kept with its AudioErrorForwarder type for
     * the sink error and underrun callbacks.
     */
    private final AudioErrorForwarder eventListener2;
    private final AudioSink audioSink;
    private int audioSessionId;
    /**
     * Set by configureCodec for one named decoder on a few device models below SDK 24;
     * onOutputFormat then maps six output channels down to the input channel count.
     */
    private boolean isSamsungAacCodec;
    /**
     * Non-null only after a passthrough decoder was configured; it holds that format with its
     * original MIME type restored, and onOutputFormat uses it in place of the decoder's output
     * format.
     */
    private MediaFormat passthroughFormat;
    /**
     * Set by getDecoderInfos each time decoders are chosen, then read by configureCodec and
     * processOutputBuffer.
     */
    private boolean passthroughEnabled;
    /**
     * This field and the three below come from the input format in onInputFormatChanged and are
     * passed to audioSink.configure.
     */
    private int pcmEncoding;
    private int channelCount;
    private int encoderDelay;
    private int encoderPadding;
    /**
     * Last position returned by getPositionUs; onPositionReset sets it to the seek target.
     */
    private long currentPositionUs;
    /**
     * While true, the next valid sink position is accepted even if it is smaller than
     * currentPositionUs.
     */
    private boolean positionResetPending;

    /**
     * Index of the output buffer the sink has only partly taken, or -1 when the next buffer is a
     * fresh one.
     */
    private int outputBufferIndex2;

    public OmaMediaAudioTrackRenderer(MediaCodecSelector mediaCodecSelector,
                                      OmaDrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys,
                                      Handler eventHandler, AudioErrorForwarder eventListener,
                                      com.google.android.exoplayer2.audio.AudioCapabilities audioCapabilities, int audioSessionId) {
        super(1, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys,
                eventHandler, eventListener);
        this.eventListener2 = eventListener;
        // The renderer creates and owns this sink, and onDisabled releases it.
        audioSink = new com.google.android.exoplayer2.audio.DefaultAudioSink(audioCapabilities, new com.google.android.exoplayer2.audio.AudioProcessor[0]);
        // Always 0, because onAudioSessionId(int) ignores its argument. As a result, onEnabled(boolean) always takes the
        // audioSink.disableTunneling() branch.
        this.audioSessionId = 0;
    }

    @Override
    public MediaClock getMediaClock() {
        // The renderer serves as its own clock, reporting the sink's playback position.
        return this;
    }

    @Override
    protected int supportsFormatInternal(MediaCodecSelector mediaCodecSelector, Format format)
            throws MediaCodecUtil.DecoderQueryException {
        String mimeType = format.sampleMimeType;
        // Formats that are not audio get 0; an audio format with no decoder at all gets 1.
        if (!MimeTypes.isAudio(mimeType)) {
            return 0;
        }
        // On SDK 21 and up, 32 is ORed into every later result, e.g. a handled format gives 32|8|4
        // = 44 on SDK 23 and 8|4 = 12 on SDK 19.
        int tunnelingSupport = Util.SDK_INT >= 21 ? 32 : 0;
        boolean decoderSupport = isPassthroughAllowed(format.channelCount, mimeType);
        // A format the sink can output directly counts as handled once a passthrough decoder
        // exists, and the regular decoders are not checked.
        if (decoderSupport && mediaCodecSelector.getPassthroughDecoderInfo() != null) {
            return tunnelingSupport | 8 | 4;
        }
        // Only non-secure decoders are looked up, and only the first one listed is checked.
        List<MediaCodecInfo> decoderInfos = mediaCodecSelector.getDecoderInfos(mimeType,
                format.codecs, /* requiresSecureDecoder= */ false);
        if (decoderInfos.isEmpty()) {
            return 1;
        }
        MediaCodecInfo decoderInfo = decoderInfos.get(0);
        // When Util.SDK_INT is below 21, decoder capabilities are not queried. Otherwise an unknown (-1)
        // sample rate or channel count counts as supported.
        boolean formatSupported = Util.SDK_INT < 21
                || ((format.sampleRate == -1 || decoderInfo.isAudioSampleRateSupportedV21(format.sampleRate))
                && (format.channelCount == -1 || decoderInfo.isAudioChannelCountSupportedV21(format.channelCount)));
        // An unsupported sample rate or channel count gives 3 where 4 would stand, e.g. 32|8|3 =
        // 43 on SDK 21 and up.
        return tunnelingSupport | 8 | (formatSupported ? 4 : 3);
    }

    @Override
    protected List<MediaCodecInfo> getDecoderInfos(MediaCodecSelector mediaCodecSelector, Format format, boolean requiresSecureDecoder) throws MediaCodecUtil.DecoderQueryException {
        // The passthrough decoder is chosen only when the sink accepts this channel count and
        // encoding and the selector has one; otherwise the superclass list is used.
        if (isPassthroughAllowed(format.channelCount, format.sampleMimeType)) {
            MediaCodecInfo passthroughDecoderInfo = mediaCodecSelector.getPassthroughDecoderInfo();
            if (passthroughDecoderInfo != null) {
                passthroughEnabled = true;
                return Collections.singletonList(passthroughDecoderInfo);
            }
        }
        passthroughEnabled = false;
        return super.getDecoderInfos(mediaCodecSelector, format, requiresSecureDecoder);
    }

    protected boolean isPassthroughAllowed(int channelCount, String mimeType) {
        // Passthrough depends on the sink, not on the decoder: the MIME type is mapped to an
        // encoding and the sink is asked about it together with the channel count.
        return audioSink.supportsOutput(channelCount, MimeTypes.getEncoding(mimeType));
    }

    @Override
    protected void configureCodec(MediaCodecInfo codecInfo, MediaFormat format) {
        String codecMimeType = format.getString(MediaFormat.KEY_MIME);
        // Evaluated for every configured codec, so choosing a different decoder later clears the
        // flag.
        isSamsungAacCodec = isLegacyAvcDecoder(codecInfo.name);
        if (passthroughEnabled) {
            // Override the MIME type used to configure the codec if we are using a passthrough decoder.
            format.setString(MediaFormat.KEY_MIME, "audio/raw");
            // The codec is configured while the MIME key reads audio/raw; the key is then
            // restored, so passthroughFormat keeps the real MIME type, which onOutputFormat turns
            // into the sink encoding.
            codec_configure(format, null, null, 0);
            format.setString(MediaFormat.KEY_MIME, codecMimeType);
            passthroughFormat = format;
        } else {
            codec_configure(format, null, null, 0);
            passthroughFormat = null;
        }
    }

    @Override
    protected void onInputFormatChanged(Format newFormat) throws com.google.android.exoplayer2.ExoPlaybackException {
        super.onInputFormatChanged(newFormat);
        pcmEncoding =
                "audio/raw".equals(newFormat.sampleMimeType) ? newFormat.pcmEncoding : 2;
        channelCount = newFormat.channelCount;
        encoderDelay = newFormat.encoderDelay != -1 ? newFormat.encoderDelay : 0;
        encoderPadding = newFormat.encoderPadding != -1 ? newFormat.encoderPadding : 0;
    }

    @Override
    protected void onOutputFormat(MediaFormat outputFormat) throws com.google.android.exoplayer2.ExoPlaybackException {
        int encoding;
        MediaFormat format;
        if (passthroughFormat != null) {
            encoding = MimeTypes.getEncoding(passthroughFormat.getString(MediaFormat.KEY_MIME));
            format = passthroughFormat;
        } else {
            encoding = pcmEncoding;
            format = outputFormat;
        }
        // Channel count and sample rate come from the chosen format, while this.channelCount is
        // the count from the input format.
        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int[] channelMap;
        // For the flagged decoder, six output channels with fewer input channels are mapped onto
        // the first channels, e.g. stereo input gives the map [0, 1]; otherwise no map is passed.
        if (isSamsungAacCodec && channelCount == 6 && this.channelCount < 6) {
            channelMap = new int[this.channelCount];
            for (int i = 0; i < this.channelCount; i++) {
                channelMap[i] = i;
            }
        } else {
            channelMap = null;
        }
        try {
            // A buffer size of 0 lets the sink choose its own.
            audioSink.configure(encoding, channelCount, sampleRate, 0, channelMap, encoderDelay,
                    encoderPadding);
        } catch (AudioSink.ConfigurationException e) {
            // Listeners hear of the failed configuration through the event handler before it is
            // rethrown as a renderer exception.
            throwDecoderError(e);
            throw com.google.android.exoplayer2.ExoPlaybackException.createForRenderer(e, getIndex());
        }

    }

    @Override
    public void onPositionDiscontinuity() {
        // Makes the next getPositionUs() accept the sink position even if it is lower than the
        // last one.
        positionResetPending = true;
    }

    @Override
    protected void onEnabled(boolean joining) throws com.google.android.exoplayer2.ExoPlaybackException {
        super.onEnabled(joining);
        int tunnelingAudioSessionId = audioSessionId;
        if (tunnelingAudioSessionId != 0) {
            audioSink.setAudioSessionId(tunnelingAudioSessionId);
        } else {
            audioSink.disableTunneling();
        }
    }

    @Override
    protected void onPositionReset(long positionUs, boolean joining) throws com.google.android.exoplayer2.ExoPlaybackException {
        super.onPositionReset(positionUs, joining);
        // Audio queued in the sink is discarded before the new position is taken.
        audioSink.reset();
        currentPositionUs = positionUs;
        // After a seek, the next getPositionUs() takes the sink position as is, so it may move backwards. With
        // index -1, the first buffer after the seek is adopted with its position and limit taken
        // from its buffer info.
        positionResetPending = true;
        outputBufferIndex2 = -1;
    }

    @Override
    protected void onStarted() {
        super.onStarted();
        // The sink starts after the superclass has started; onStopped pauses it before the
        // superclass stops, in the reverse order.
        audioSink.play();
    }

    @Override
    protected void onStopped() {
        audioSink.pause();
        super.onStopped();
    }

    @Override
    protected void onDisabled() {
        try {
            // The finally block makes sure the superclass is disabled and the counters updated
            // even if releasing the sink throws.
            audioSink.release();
        } finally {
            super.onDisabled();
            decoderCounters.ensureUpdated();
        }
    }

    @Override
    public boolean isEnded() {
        // Ended only when the decoder side has ended and the sink has played out everything
        // written to it.
        return super.isEnded() && !audioSink.hasPendingData();
    }

    @Override
    public boolean isReady() {
        // Data still held by the sink keeps the renderer ready even when the decoder side is not.
        return audioSink.hasPendingData() || super.isReady();
    }

    @Override
    public long getPositionUs() {
        // Long.MIN_VALUE means the sink has no position yet, and the last value is returned
        // unchanged. Otherwise a stored 500000 and a sink reading of 480000 keep 500000, unless a
        // reset is pending, in which case 480000 is taken.
        long positionUs = audioSink.getCurrentPositionUs(isEnded());
        if (positionUs != Long.MIN_VALUE) {
            currentPositionUs = positionResetPending ? positionUs
                    : Math.max(currentPositionUs, positionUs);
            positionResetPending = false;
        }
        return currentPositionUs;
    }

    @Override
    public PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters) {
        // Speed and pitch are handled entirely by the sink, which returns the parameters it
        // actually applied.
        return audioSink.setPlaybackParameters(playbackParameters);
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return audioSink.getPlaybackParameters();
    }

    @Override
    protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs,
                                          MediaCodec.BufferInfo bufferInfo, int bufferIndex, boolean shouldSkip)
            throws com.google.android.exoplayer2.ExoPlaybackException {
        // In passthrough mode, codec config buffers are dropped and never reach the sink.
        if (passthroughEnabled && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            codec_releaseOutputBuffer(bufferIndex, false);
            return true;
        }

        // A skipped buffer is released without rendering, and the sink is told about the resulting
        // gap in timestamps.
        if (shouldSkip) {
            codec_releaseOutputBuffer(bufferIndex, false);
            decoderCounters.skippedOutputBufferCount++;
            audioSink.handleDiscontinuity();
            return true;
        }

        try {

            ByteBuffer b = codec_getOutputBuffer(bufferIndex);
            // Position and limit are reset when a new buffer is taken. A buffer offered again
            // after a partial write keeps its position, so the sink resumes where it stopped.
            if (this.outputBufferIndex2 == -1) {
                ((Buffer) b).position(bufferInfo.offset);
                ((Buffer) b).limit(bufferInfo.offset + bufferInfo.size);
                this.outputBufferIndex2 = bufferIndex;
            }

            if (this.outputBufferIndex2 != bufferIndex) {
                // Reset position and limit when the output buffer index changes
                ((Buffer) b).position(bufferInfo.offset);
                ((Buffer) b).limit(bufferInfo.offset + bufferInfo.size);
                this.outputBufferIndex2 = bufferIndex;
            }

            // handleBuffer returns true only after the sink has consumed the whole buffer; the
            // buffer is then released and the index reset.
            if (audioSink.handleBuffer(b, bufferInfo.presentationTimeUs)) {
                codec_releaseOutputBuffer(bufferIndex, false);
                this.outputBufferIndex2 = -1;
                decoderCounters.renderedOutputBufferCount++;
                return true;
            }
        } catch (AudioSink.WriteException e) {
            notifyInitError(e);
            throw com.google.android.exoplayer2.ExoPlaybackException.createForRenderer(e, getIndex());
        } catch (AudioSink.InitializationException e) {
            notifyWriteError(e);
            throw com.google.android.exoplayer2.ExoPlaybackException.createForRenderer(e, getIndex());
        }
        // Reached when the sink took part of the buffer or none of it, so the caller offers the
        // same buffer again.
        return false;
    }

    /**
     * Left empty, so this renderer reports no decoder-initialized event.
     */
    @Override
    protected void onCodecInitialized(String name, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Override
    protected void onOutputEndOfStream() throws com.google.android.exoplayer2.ExoPlaybackException {
        try {
            // Asks the sink to play out what it holds; isEnded() then waits until its pending data
            // is gone.
            audioSink.playToEndOfStream();
        } catch (AudioSink.WriteException e) {
            notifyInitError(e);
            throw com.google.android.exoplayer2.ExoPlaybackException.createForRenderer(e, getIndex());
        }
    }

    @Override
    public void handleMessage(int messageType, Object message)
            throws com.google.android.exoplayer2.ExoPlaybackException {
        // Type 2 carries a Float volume and type 3 an AudioAttributes, both applied to the sink;
        // any other type goes to the superclass.
        switch (messageType) {
            case 2:
                audioSink.setVolume((Float) message);
                break;
            case 3:
                com.google.android.exoplayer2.audio.AudioAttributes audioAttributes = (com.google.android.exoplayer2.audio.AudioAttributes) message;
                audioSink.setAudioAttributes(audioAttributes);
                break;
            default:
                super.handleMessage(messageType, message);
                break;
        }
    }

    @Override
    public void onUnderrun(int bufferSize, long outputPosition, long elapsedSinceLastFeed) {
        // Underruns reach the listener only when both a handler and a listener exist, and the call
        // runs on the handler's thread.
        if (eventHandler != null && eventListener2 != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener2.onAudioSinkUnderrun(bufferSize, outputPosition, elapsedSinceLastFeed);
                }
            });
        }
    }

    private static boolean isLegacyAvcDecoder(String decoderName) {
        // True only below SDK 24, for one named decoder, a manufacturer string and three device
        // name prefixes; the result controls the channel remap in onOutputFormat.
        return Util.SDK_INT < 24 && "OMX.SEC.aac.dec".equals(decoderName)
                && "samsung".equals(Util.MANUFACTURER)
                && (Util.DEVICE.startsWith("zeroflte") || Util.DEVICE.startsWith("herolte")
                || Util.DEVICE.startsWith("heroqlte"));
    }

    /**
     * Posts the sink initialization failure to onAudioTrackInitError on the handler's thread.
     */
    private void notifyWriteError(final AudioSink.InitializationException e) {
        if (eventHandler != null && eventListener2 != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener2.onAudioTrackInitError(e);
                }
            });
        }
    }

    /**
     * Posts the sink write failure to onAudioTrackWriteError on the handler's thread.
     */
    private void notifyInitError(final AudioSink.WriteException e) {
        if (eventHandler != null && eventListener2 != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener2.onAudioTrackWriteError(e);
                }
            });
        }

    }

    /**
     * Posts a sink configuration failure to onAudioTrackInitError; the caller still throws the
     * renderer exception afterwards.
     */
    private void throwDecoderError(final AudioSink.ConfigurationException e) {
        if (eventHandler != null && eventListener2 != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener2.onAudioTrackInitError(e);
                }
            });
        }
    }

    /**
     * The session ID the sink reports is dropped, and no session event is forwarded.
     */
    @Override
    public void onAudioSessionId(int audioSessionId) {
    }

    /**
     * Returns the {@link ByteBuffer} associated with an output buffer index.
     *
     * @param index The output buffer index
     * @return The output buffer
     */
    protected native ByteBuffer codec_getOutputBuffer(int index);


}
