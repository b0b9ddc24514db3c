package com.branovex.sdk.oma;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;

import com.branovex.android.player.AudioErrorForwarder;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.a.g;
import com.google.android.exoplayer2.c.a_2;
import com.google.android.exoplayer2.c.c_2;
import com.google.android.exoplayer2.c.d_2;
import com.google.android.exoplayer2.g.ac;
import com.google.android.exoplayer2.g.l;
import com.google.android.exoplayer2.g.m;
import com.google.android.exoplayer2.s;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Renders audio using the OMA media codec.
 */
@TargetApi(16)
final class OmaMediaAudioTrackRenderer extends OmaMediaTrackRenderer implements g.c_2, l {

    /**
     * Renders decoded or passthrough output through audioSink, which is built with an empty array.
     */
    private final AudioErrorForwarder eventListener2;
    private final g audioSink;
    private int audioSessionId;
    private boolean isSamsungAacCodec;
    private MediaFormat passthroughFormat;
    private boolean passthroughEnabled;
    private int pcmEncoding;
    private int channelCount;
    private int encoderDelay;
    private int encoderPadding;
    private long currentPositionUs;
    private boolean positionResetPending;

    private int outputBufferIndex2;

    public OmaMediaAudioTrackRenderer(c_2 mediaCodecSelector,
                                      OmaDrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys,
                                      Handler eventHandler, AudioErrorForwarder eventListener,
                                      com.google.android.exoplayer2.a.c_2 audioCapabilities, int audioSessionId) {
        super(1, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys,
                eventHandler, eventListener);
        this.eventListener2 = eventListener;
        audioSink = new com.google.android.exoplayer2.a.l(audioCapabilities, new com.google.android.exoplayer2.a.e_2[0]);
        // Always 0, because a(int) ignores its argument. As a result, a(boolean) always takes the
        // audioSink.g() branch.
        this.audioSessionId = 0;
    }

    @Override
    public l a() {
        return this;
    }

    @Override
    protected int supportsFormatInternal(c_2 mediaCodecSelector, Format format)
            throws d_2.b_2 {
        String mimeType = format.g;
        if (!m.a(mimeType)) {
            // Non-audio MIME types report 0.
            return 0;
        }
        int tunnelingSupport = ac.a >= 21 ? 32 : 0;
        boolean decoderSupport = isPassthroughAllowed(format.u, mimeType);
        // A passthrough-capable format with a passthrough decoder is reported without any rate or
        // channel check.
        if (decoderSupport && mediaCodecSelector.a() != null) {
            return tunnelingSupport | 8 | 4;
        }
        List<a_2> decoderInfos = mediaCodecSelector.a(mimeType,
                format.d, /* requiresSecureDecoder= */ false);
        if (decoderInfos.isEmpty()) {
            return 1;
        }
        a_2 decoderInfo = decoderInfos.get(0);
        // When ac.a is below 21, decoder capabilities are not queried. Otherwise an unknown (-1)
        // sample rate or channel count counts as supported.
        boolean formatSupported = ac.a < 21
                || ((format.v == -1 || decoderInfo.a(format.v))
                && (format.u == -1 || decoderInfo.b(format.u)));
        return tunnelingSupport | 8 | (formatSupported ? 4 : 3);
    }

    @Override
    protected List<a_2> getDecoderInfos(c_2 mediaCodecSelector, Format format, boolean requiresSecureDecoder) throws d_2.b_2 {
        // Sets passthroughEnabled as a side effect, and configureCodec and processOutputBuffer
        // read it. This method must therefore run before the codec is configured.
        if (isPassthroughAllowed(format.u, format.g)) {
            a_2 passthroughDecoderInfo = mediaCodecSelector.a();
            if (passthroughDecoderInfo != null) {
                passthroughEnabled = true;
                return Collections.singletonList(passthroughDecoderInfo);
            }
        }
        passthroughEnabled = false;
        return super.getDecoderInfos(mediaCodecSelector, format, requiresSecureDecoder);
    }

    protected boolean isPassthroughAllowed(int channelCount, String mimeType) {
        return audioSink.a(channelCount, m.i(mimeType));
    }

    @Override
    protected void configureCodec(a_2 codecInfo, MediaFormat format) {
        String codecMimeType = format.getString(MediaFormat.KEY_MIME);
        isSamsungAacCodec = isLegacyAvcDecoder(codecInfo.a);
        if (passthroughEnabled) {
            // Override the MIME type used to configure the codec if we are using a passthrough decoder.
            format.setString(MediaFormat.KEY_MIME, "audio/raw");
            codec_configure(format, null, null, 0);
            // Restores the MIME type so passthroughFormat keeps the source type, which
            // onOutputFormat turns into the sink encoding.
            format.setString(MediaFormat.KEY_MIME, codecMimeType);
            passthroughFormat = format;
        } else {
            codec_configure(format, null, null, 0);
            passthroughFormat = null;
        }
    }

    @Override
    protected void onInputFormatChanged(Format newFormat) throws com.google.android.exoplayer2.e_2 {
        super.onInputFormatChanged(newFormat);
        pcmEncoding =
                "audio/raw".equals(newFormat.g) ? newFormat.w : 2;
        channelCount = newFormat.u;
        encoderDelay = newFormat.x != -1 ? newFormat.x : 0;
        encoderPadding = newFormat.y != -1 ? newFormat.y : 0;
    }

    @Override
    protected void onOutputFormat(MediaFormat outputFormat) throws com.google.android.exoplayer2.e_2 {
        int encoding;
        MediaFormat format;
        if (passthroughFormat != null) {
            encoding = m.i(passthroughFormat.getString(MediaFormat.KEY_MIME));
            format = passthroughFormat;
        } else {
            encoding = pcmEncoding;
            format = outputFormat;
        }
        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int[] channelMap;
        // When the isLegacyAvcDecoder device codec reports 6 channels for input with fewer, only
        // the first input channels are kept in order. For example, stereo input gives {0, 1}.
        if (isSamsungAacCodec && channelCount == 6 && this.channelCount < 6) {
            channelMap = new int[this.channelCount];
            for (int i = 0; i < this.channelCount; i++) {
                channelMap[i] = i;
            }
        } else {
            channelMap = null;
        }
        try {
            audioSink.a(encoding, channelCount, sampleRate, 0, channelMap, encoderDelay,
                    encoderPadding);
        } catch (g.a_2 e) {
            throwDecoderError(e);
            // throwDecoderError only posts an event; the exception is still thrown.
            throw com.google.android.exoplayer2.e_2.a(e, C());
        }

    }

    @Override
    public void b() {
        positionResetPending = true;
    }

    @Override
    protected void a(boolean joining) throws com.google.android.exoplayer2.e_2 {
        super.a(joining);
        int tunnelingAudioSessionId = audioSessionId;
        if (tunnelingAudioSessionId != 0) {
            audioSink.a(tunnelingAudioSessionId);
        } else {
            audioSink.g();
        }
    }

    @Override
    protected void a(long positionUs, boolean joining) throws com.google.android.exoplayer2.e_2 {
        super.a(positionUs, joining);
        audioSink.i();
        currentPositionUs = positionUs;
        // After a seek, the next h() takes the sink position as is, so it may move backwards. With
        // index -1, the first buffer after the seek is adopted without resetting its position or
        // limit.
        positionResetPending = true;
        outputBufferIndex2 = -1;
    }

    @Override
    protected void c() {
        super.c();
        audioSink.a();
    }

    @Override
    protected void d() {
        audioSink.h();
        super.d();
    }

    @Override
    protected void e() {
        try {
            // finally makes sure the base renderer still resets and the counters are updated if
            // the sink reset throws.
            audioSink.j();
        } finally {
            super.e();
            decoderCounters.a();
        }
    }

    @Override
    public boolean f() {
        return super.f() && !audioSink.e();
    }

    @Override
    public boolean g() {
        return audioSink.e() || super.g();
    }

    @Override
    public long h() {
        long positionUs = audioSink.a(f());
        if (positionUs != Long.MIN_VALUE) {
            // The position only moves forward unless a reset is pending. For example, current 5000
            // and sink 4800 stay at 5000. Long.MIN_VALUE keeps the last value.
            currentPositionUs = positionResetPending ? positionUs
                    : Math.max(currentPositionUs, positionUs);
            positionResetPending = false;
        }
        return currentPositionUs;
    }

    @Override
    public s a(s playbackParameters) {
        return audioSink.a(playbackParameters);
    }

    @Override
    public s i() {
        return audioSink.f();
    }

    @Override
    protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs,
                                          MediaCodec.BufferInfo bufferInfo, int bufferIndex, boolean shouldSkip)
            throws com.google.android.exoplayer2.e_2 {
        // Codec config buffers are dropped in passthrough mode and never reach the sink.
        if (passthroughEnabled && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            codec_releaseOutputBuffer(bufferIndex, false);
            return true;
        }

        if (shouldSkip) {
            codec_releaseOutputBuffer(bufferIndex, false);
            decoderCounters.f++;
            audioSink.b();
            return true;
        }

        try {

            ByteBuffer b = codec_getOutputBuffer(bufferIndex);
            // Position and limit are reset only when the index changes. A buffer offered again
            // after a partial write keeps its position, so the sink resumes where it stopped.
            if (this.outputBufferIndex2 == -1) {
                this.outputBufferIndex2 = bufferIndex;
            }

            if (this.outputBufferIndex2 != bufferIndex) {
                // Reset position and limit when the output buffer index changes
                ((Buffer) b).position(bufferInfo.offset);
                ((Buffer) b).limit(bufferInfo.offset + bufferInfo.size);
                this.outputBufferIndex2 = bufferIndex;
            }

            if (audioSink.a(b, bufferInfo.presentationTimeUs)) {
                codec_releaseOutputBuffer(bufferIndex, false);
                decoderCounters.e++;
                return true;
            }
        } catch (g.d_2 e) {
            notifyInitError(e);
            throw com.google.android.exoplayer2.e_2.a(e, C());
        } catch (g.b_2 e) {
            notifyWriteError(e);
            throw com.google.android.exoplayer2.e_2.a(e, C());
        }
        // false leaves the buffer with the renderer, which offers it again on a later call.
        return false;
    }

    @Override
    protected void onCodecInitialized(String name, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Override
    protected void onOutputEndOfStream() throws com.google.android.exoplayer2.e_2 {
        try {
            audioSink.c();
        } catch (g.d_2 e) {
            notifyInitError(e);
            throw com.google.android.exoplayer2.e_2.a(e, C());
        }
    }

    @Override
    public void a(int messageType, Object message)
            throws com.google.android.exoplayer2.e_2 {
        switch (messageType) {
            case 2:
                audioSink.a((Float) message);
                break;
            case 3:
                com.google.android.exoplayer2.a.b_2 audioAttributes = (com.google.android.exoplayer2.a.b_2) message;
                audioSink.a(audioAttributes);
                break;
            default:
                super.a(messageType, message);
                break;
        }
    }

    @Override
    public void a(int bufferSize, long outputPosition, long elapsedSinceLastFeed) {
        // Events are posted to eventHandler and are dropped when the handler or the listener is
        // null.
        if (eventHandler != null && eventListener2 != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener2.a(bufferSize, outputPosition, elapsedSinceLastFeed);
                }
            });
        }
    }

    private static boolean isLegacyAvcDecoder(String decoderName) {
        return ac.a < 24 && "OMX.SEC.aac.dec".equals(decoderName)
                && "samsung".equals(ac.c)
                && (ac.b.startsWith("zeroflte") || ac.b.startsWith("herolte")
                || ac.b.startsWith("heroqlte"));
    }

    private void notifyWriteError(final g.b_2 e) {
        if (eventHandler != null && eventListener2 != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener2.onAudioWriteError(e);
                }
            });
        }
    }

    private void notifyInitError(final g.d_2 e) {
        if (eventHandler != null && eventListener2 != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener2.onAudioInitError(e);
                }
            });
        }

    }

    private void throwDecoderError(final g.a_2 e) {
        if (eventHandler != null && eventListener2 != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener2.onAudioDecoderError(e);
                }
            });
        }
    }

    @Override
    public void a(int audioSessionId) {
    }

    /**
     * Returns the {@link ByteBuffer} associated with an output buffer index.
     *
     * @param index The output buffer index
     * @return The output buffer
     */
    protected native ByteBuffer codec_getOutputBuffer(int index);


}
