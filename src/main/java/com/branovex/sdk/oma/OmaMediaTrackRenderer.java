/*
 * Drives a decoder through native codec_* calls for an ExoPlayer renderer, with samples optionally
 * gated by an OMA DRM session manager. render obtains the first format, and maybeInitCodec picks
 * and starts a decoder from the selector's list. After that, each render call drains output with
 * drainOutputBuffer and then feeds input with feedInputBuffer. inputBufferIndex,
 * outputBufferIndex, codecDataState and drainState carry decoder state between calls and are reset
 * by releaseCodec and flushCodec. A format change either reconfigures the running codec, drains it
 * to end of stream before rebuilding it, or releases and reinitializes it at once.
 */
package com.branovex.sdk.oma;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.branovex.android.drm.DrmException;
import com.branovex.android.player.PlayerErrorListener;
import com.branovex.util.Logger;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.TraceUtil;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses decide format support in supportsFormatInternal and consume decoded buffers in
 * processOutputBuffer. The native instance made in the constructor lives as long as this object
 * and is disposed only in finalize.
 */
@TargetApi(16)
abstract class OmaMediaTrackRenderer extends BaseRenderer {

    /**
     * A fixed byte sequence parsed from hex when the class loads. It is queued as one input buffer
     * whenever pendingCodecConfig is set during a reconfiguration.
     */
    private static final byte[] codecConfigData;

    static {
        // Runs once, when the class loads, before any constructor can call createInstance.
        nativeInit();
        // Media codec config data
        codecConfigData = Util.getBytesFromHexString("0000016742C00BDA259000000168CE0F13200000016588840DCE7118A0002FBF1C31C3275D78");
    }

    private final MediaCodecSelector  mediaCodecSelector;
    /**
     * When false, drmKeysPending holds back clear samples as well as encrypted ones until the DRM
     * state reaches 4.
     */
    private final boolean  clearPlaybackAllowed;
    private final OmaDrmSessionManager drmSessionManager;

    protected final Handler eventHandler;
    private final PlayerErrorListener   eventListener;

    public final DecoderCounters   decoderCounters;
    private final DecoderInputBuffer        inputBuffer;
    private final DecoderInputBuffer        placeholderBuffer;
    private final FormatHolder            formatHolder;
    private final List<Long>              pendingTimestamps;
    private final MediaCodec.BufferInfo        outputBufferInfo;

    /**
     * Acquired lazily in maybeInitCodec and released and nulled by both releaseCodec and
     * onDisabled, so every rebuilt codec acquires a session again.
     */
    private DrmSession<FrameworkMediaCrypto> drmSession;

    /**
     * Set when a sample has been read but cannot be queued yet. The next feed skips reading and
     * retries the same buffer contents, and isReady reports false meanwhile.
     */
    private boolean  waitingForKeys;

    private long handle;

    private  Format               format;
    private DrmInitData drmInitData;
    private ArrayDeque<MediaCodecInfo>   availableCodecInfos;
    private boolean  codecInitialized;
    private boolean  reconfiguring;
    private boolean  inputStreamEnded;
    private boolean  outputStreamEnded;
    /**
     * 0 means nothing is pending. 1 means initialization data must be written at the front of the
     * next input buffer. 2 means it was written but no sample has been queued behind it yet.
     */
    private int codecDataState;
    private boolean  codecNeedsHeaderPrepend;
    private boolean  codecNeedsReinit;
    private boolean  codecWaitsForEos;
    private boolean  codecNeedsResetAfterEos;
    private boolean  codecNeedsChannelFix;
    private boolean   codecAdaptive;
    /**
     * Elapsed-realtime milliseconds until which isReady stays true after initialization even with
     * no output. C.TIME_UNSET or any past value disables it.
     */
    private long         outputWaitDeadline;
    /**
     * True once any sample or config buffer has been queued since start or the last in-place
     * flush. It decides whether a format change must drain first and whether end of stream is sent
     * to the codec.
     */
    private boolean  hasQueuedInput;
    /**
     * 0 means normal decoding. 1 means an end-of-stream flag must be queued before the codec is
     * rebuilt. 2 means that step is done and the renderer waits for end of stream to rebuild with
     * the new format.
     */
    private int drainState;
    /**
     * Records that an end-of-stream flag reached the codec. flushCodec uses it to force a rebuild
     * for codecs flagged in codecNeedsResetAfterEos.
     */
    private boolean  codecInputEos;
    private boolean  pendingCodecConfig;
    /**
     * When set, an output format of 32 by 32 is ignored, and the next output buffer is dropped
     * instead of being passed on.
     */
    private boolean  hasOutputSizeQuirk;
    private boolean  skipNextOutput;
    /**
     * -1 means no codec input buffer is held. A non-negative index is kept across render calls
     * until something is queued into it.
     */
    private int inputBufferIndex;
    private int outputBufferIndex;

    /**
     * Computed once from the device. It adds auto-frc set to 0 to every MediaFormat built by
     * getMediaFormat.
     */
    private final boolean needsAutoFrcDisabled;

    /**
     * Requires API 16 and a non-null selector. The DRM manager, handler and listener may be null:
     * DRM content then fails in maybeInitCodec, and error notifications are skipped.
     */
    public OmaMediaTrackRenderer(int trackType, MediaCodecSelector  mediaCodecSelector,
                                 OmaDrmSessionManager drmSessionManager, boolean  clearPlaybackAllowed, Handler eventHandler,
                                 PlayerErrorListener  eventListener) {
        super(trackType);
        Assertions.checkState(Util.SDK_INT >= 16);
        this.mediaCodecSelector = Assertions.checkNotNull(mediaCodecSelector);
        this.drmSessionManager = drmSessionManager;
        this.clearPlaybackAllowed = clearPlaybackAllowed;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        needsAutoFrcDisabled = hasNvidiaFosterQuirk();
        decoderCounters = new DecoderCounters();
        inputBuffer = new DecoderInputBuffer(0);
        placeholderBuffer = DecoderInputBuffer.newFlagsOnlyInstance();
        this.formatHolder = new FormatHolder();
        this.pendingTimestamps = new ArrayList<Long>();
        this.outputBufferInfo = new MediaCodec.BufferInfo();
        codecDataState = 0;
        this.drainState = 0;

        // Instantiate the native class
        createInstance();
        // Pass the DRM manager to the native part
        if (drmSessionManager != null) {
            this.codec_setOmaDrmSessionManager(this.drmSessionManager);
        }
    }

    @Override
    public final int supportsFormat(final Format format) throws ExoPlaybackException {
        try {
            return this.supportsFormatInternal(this.mediaCodecSelector, format);
        } catch (MediaCodecUtil.DecoderQueryException e) {
            throw ExoPlaybackException.createForRenderer(e, this.getIndex());
        }
    }

    protected abstract int supportsFormatInternal(final MediaCodecSelector  mediaCodecSelector,
                                                  final Format format) throws MediaCodecUtil.DecoderQueryException;

    /**
     * maybeInitCodec always passes requiresSecureDecoder as false, so the selector's list for the
     * sample MIME type and codecs string is what gets tried.
     */
    protected List<MediaCodecInfo> getDecoderInfos(final MediaCodecSelector  mediaCodecSelector, final Format format, final boolean requiresSecureDecoder) throws MediaCodecUtil.DecoderQueryException {
        return mediaCodecSelector.getDecoderInfos(format.sampleMimeType, format.codecs, requiresSecureDecoder);
    }

    /**
     * No surface, crypto object or flags are passed here; an override can supply them.
     */
    protected void configureCodec(MediaCodecInfo codecInfo, MediaFormat mediaFormat) {
        this.codec_configure(mediaFormat, null, null, 0);
    }

    protected void onCodecInitialized(final String name, final long initializedTimestampMs, final long initializationDurationMs) {
    }

    @Override
    protected void onEnabled(final boolean joining) throws ExoPlaybackException {
    }

    /**
     * Returns without effect when a codec is already running or no format is known. For DRM
     * content it also returns while the manager state is neither 2 nor 4, so a later render call
     * retries. Otherwise it tries decoders in list order, removing each one that throws, until one
     * starts. If all fail, it notifies the listener and throws with the first failure as the
     * cause.
     */
    protected final void maybeInitCodec() throws ExoPlaybackException {
        if (!this.shouldInitCodec()) {
            return;
        }
        if (this.drmInitData != null) {
            if (this.drmSessionManager != null) {
                if (this.drmSession == null) {
                    // The session is requested once and kept, so retries while the manager is
                    // still opening do not acquire it again.
                    this.drmSession = this.drmSessionManager.acquireSession((Looper)null, (DrmInitData)null);
                }
                final int state = this.drmSessionManager.getState();
                // State 1 turns the manager's stored error into a renderer failure, so a broken
                // session stops playback here rather than later at queue time.
                if (state == 1) {
                    throw ExoPlaybackException.createForRenderer(this.drmSessionManager.getError(), this.getIndex());
                }
                if (state != 2 && state != 4) {
                    return;
                }
            } else {
                throw ExoPlaybackException.createForSource(new IOException("Media requires a DrmSessionManager"));
            }
        }
        if (this.availableCodecInfos == null) {
            try {
                // The list is fetched once per enable and then consumed by the loop below. A query
                // failure is reported with a different code from the empty-list case.
                this.availableCodecInfos = new ArrayDeque<MediaCodecInfo>(this.getDecoderInfos(this.mediaCodecSelector, this.format, false));
            }
            catch (MediaCodecUtil.DecoderQueryException e) {
                this.throwDecoderError(new MediaCodecRenderer.DecoderInitializationException(this.format, e, false, -49998));
            }
        }
        // throwDecoderError always throws, so the loop below never calls peekFirst on an empty
        // deque.
        if (this.availableCodecInfos == null || this.availableCodecInfos.isEmpty()) {
            this.throwDecoderError(new MediaCodecRenderer.DecoderInitializationException(this.format, null, false, -49999));
        }
        Exception firstException = null;
        while (!this.codecInitialized) {
            final MediaCodecInfo codecInfo = this.availableCodecInfos.peekFirst();
            final String codecName = codecInfo.name;
            Logger.debug("OmaMediaTrackRenderer", "Trying codec " + codecName);
            // Quirk flags are recomputed for each candidate because they depend on the codec name,
            // API level and device, and they stay with whichever candidate finally starts.
            this.codecAdaptive = codecInfo.adaptive;
            this.codecNeedsHeaderPrepend = needsMtkAvcCsdWorkaround(codecName, this.format);
            this.codecNeedsReinit = isLegacyAvcDecoder(codecName);
            this.hasOutputSizeQuirk = hasNvidiaH264OutputQuirk(codecName);
            this.codecWaitsForEos = hasRockchipAvcQuirk(codecName);
            this.codecNeedsResetAfterEos = hasVorbisDecoderQuirk(codecName);
            this.codecNeedsChannelFix = needsMp3ChannelFix(codecName, this.format);
            try {
                final long codecInitializingTimestamp = SystemClock.elapsedRealtime();
                TraceUtil.beginSection("createByCodecName(" + codecName + ")");
                this.createCodec(codecName);
                TraceUtil.endSection();
                TraceUtil.beginSection("configureCodec");
                this.configureCodec(codecInfo, this.getMediaFormat(this.format));
                TraceUtil.endSection();
                TraceUtil.beginSection("codec.start()");
                this.codec_start();
                TraceUtil.endSection();
                final long codecInitializedTimestamp = SystemClock.elapsedRealtime();
                this.onCodecInitialized(codecName, codecInitializedTimestamp, codecInitializedTimestamp - codecInitializingTimestamp);
                // The native buffer sets are refreshed after start and before any dequeue call
                // uses them.
                this.codec_updateOutputBuffers();
                this.codec_updateInputBuffers();
                this.codecInitialized = true;
                // While the renderer is started, isReady stays true for up to 1000 ms. For
                // example, initialization at 5000 ms gives a deadline of 6000 ms.
                this.outputWaitDeadline = this.getState() == STATE_STARTED ? (SystemClock.elapsedRealtime() + 1000L) : C.TIME_UNSET;
                this.inputBufferIndex = -1;
                this.outputBufferIndex = -1;
                final DecoderCounters decoderCounters = this.decoderCounters;
                ++decoderCounters.decoderInitCount;
            }
            catch (Exception e2) {
                final Exception exception = e2;
                // The failing candidate is dropped, so the next loop pass tries the following one.
                // Only the first exception is kept as the reported cause.
                this.availableCodecInfos.removeFirst();
                if (firstException == null) {
                    firstException = exception;
                }
                if (this.availableCodecInfos.isEmpty()) {
                    this.throwDecoderError(new MediaCodecRenderer.DecoderInitializationException(this.format, firstException, false, codecName));
                }
            }
        }
    }

    /**
     * Posts the error to the listener and then always throws, so callers never continue past it.
     */
    private void throwDecoderError(final MediaCodecRenderer.DecoderInitializationException decoderInitializationException) throws ExoPlaybackException {
        this.notifyDecoderError(decoderInitializationException);
        throw ExoPlaybackException.createForRenderer(decoderInitializationException, this.getIndex());
    }

    protected boolean shouldInitCodec() {
        return !this.codecInitialized && this.format != null;
    }

    /**
     * Returning false makes onInputFormatChanged skip the reconfigure path unless a subclass
     * overrides this.
     */
    protected boolean canReuseCodec(final boolean codecAdaptive, final Format oldFormat, final Format newFormat) {
        return false;
    }

    @Override
    protected void onPositionReset(final long positionMs, final boolean joining) throws ExoPlaybackException {
        this.inputStreamEnded = false;
        this.outputStreamEnded = false;
        if (this.codecInitialized) {
            this.flushCodec();
        }
    }

    @Override
    protected void onStarted() {
    }

    @Override
    protected void onStopped() {
    }

    @Override
    protected void onDisabled() {
        this.format = null;
        this.drmInitData = null;
        this.availableCodecInfos = null;
        try {
            this.releaseCodec();
        }
        finally {
            if (this.drmSession != null) {
                this.drmSessionManager.releaseSession(this.drmSession);
                this.drmSession = null;
            }
            super.onDisabled();
        }
    }

    /**
     * Does nothing when no codec is running. Otherwise it resets all per-codec state first. Nested
     * finally blocks ensure that release, session release and clearing codecInitialized happen
     * even if stop or release throws.
     */
    protected void releaseCodec() {
        if (this.codecInitialized) {
            this.outputWaitDeadline = C.TIME_UNSET;
            this.inputBufferIndex = -1;
            this.outputBufferIndex = -1;
            this.waitingForKeys = false;
            this.pendingTimestamps.clear();
            this.reconfiguring = false;
            this.hasQueuedInput = false;
            this.codecAdaptive = false;
            this.codecNeedsHeaderPrepend = false;
            this.codecNeedsReinit = false;
            this.codecWaitsForEos = false;
            this.codecNeedsResetAfterEos = false;
            this.codecNeedsChannelFix = false;
            this.codecInputEos = false;
            this.pendingCodecConfig = false;
            this.hasOutputSizeQuirk = false;
            this.skipNextOutput = false;
            this.codecDataState = 0;
            this.drainState = 0;
            final DecoderCounters decoderCounters = this.decoderCounters;
            ++decoderCounters.decoderReleaseCount;
            try {
                this.codec_stop();
            }
            finally {
                try {
                    this.codec_release();
                }
                finally {
                    if (this.drmSession != null) {
                        this.drmSessionManager.releaseSession(this.drmSession);
                        this.drmSession = null;
                    }
                    this.codecInitialized = false;
                }
            }
        }
    }

    @Override
    public void render(final long positionUs, final long elapsedRealtimeUs) throws ExoPlaybackException {
        if (this.outputStreamEnded) {
            return;
        }
        // Before any format is known, only a flags-only read is made. -5 is a format read and
        // starts setup; -4 is a buffer read, which can only be end of stream here; anything else
        // waits for the next call.
        if (this.format == null) {
            this.inputBuffer.clear();
            final int result = this.readSource(this.formatHolder, this.placeholderBuffer, true);
            if (result != -5) {
                if (result == -4) {
                    Assertions.checkState(this.placeholderBuffer.isEndOfStream());
                    this.inputStreamEnded = true;
                    this.processEndOfStream();
                }
                return;
            }
            this.onInputFormatChanged(this.formatHolder.format);
        }
        this.maybeInitCodec();
        if (this.codecInitialized) {
            TraceUtil.beginSection("drainAndFeed");
            // Output is drained completely before input is fed. Input is then fed until the codec
            // or the source has nothing more to give.
            while (this.drainOutputBuffer(positionUs, elapsedRealtimeUs)) {}
            if (this.feedInputBuffer(positionUs, true)) {
                while (this.feedInputBuffer(positionUs, false)) {}
            }
            TraceUtil.endSection();
        }
        else if (this.format != null) {
            this.skipSource(positionUs);
            this.placeholderBuffer.clear();
            final int result2 = this.readSource(this.formatHolder, this.placeholderBuffer, false);
            if (result2 == -5) {
                this.onInputFormatChanged(this.formatHolder.format);
            }
            else if (result2 == -4) {
                Assertions.checkState(this.placeholderBuffer.isEndOfStream());
                this.inputStreamEnded = true;
                this.processEndOfStream();
            }
        }
        // Counters are published once per render call, after all the work above.
        this.decoderCounters.ensureUpdated();
    }

    /**
     * Resets per-buffer state and drops remembered decode-only timestamps, then either rebuilds
     * the codec or flushes it in place.
     */
    private void flushCodec() throws ExoPlaybackException {
        this.outputWaitDeadline = -1L;
        this.inputBufferIndex = -1;
        this.outputBufferIndex = -1;
        this.waitingForKeys = false;
        this.pendingCodecConfig = false;
        this.skipNextOutput = false;
        this.pendingTimestamps.clear();
        // Codecs needing reinitialization, a codec flagged in codecNeedsResetAfterEos that already
        // got end of stream, and a drain in progress are all rebuilt instead of flushed.
        if (this.codecNeedsReinit || (this.codecNeedsResetAfterEos && this.codecInputEos)) {
            this.releaseCodec();
            this.maybeInitCodec();
        }
        else if (this.drainState != 0) {
            this.releaseCodec();
            this.maybeInitCodec();
        }
        else {
            this.codec_flush();
            this.hasQueuedInput = false;
        }
        // A flush discards any initialization data already queued, so during a reconfiguration it
        // is written again at the front of the next sample.
        if (this.reconfiguring && this.format != null) {
            this.codecDataState = 1;
        }
    }

    protected long getDequeueTimeoutUs() {
        return 0L;
    }

    /**
     * Returns true when it made progress and another feed may succeed. Returns false when no
     * buffer is free, the source has nothing, a wait is needed, or input has ended.
     */
    private boolean feedInputBuffer(final long positionUs, final boolean firstFeed) throws ExoPlaybackException {
        if (!this.codecInitialized || this.inputStreamEnded || this.drainState == 2) {
            return false;
        }

        if (this.inputBufferIndex < 0) {
            try {
                // A zero timeout returns at once, with a negative index when no buffer is free. A
                // thrown error rebuilds the codec instead of failing playback.
                this.inputBufferIndex = this.codec_dequeueInputBuffer(0L);
            } catch (Exception e) {
                this.releaseCodec();
                this.maybeInitCodec();
                return false;
            }
            if (this.inputBufferIndex < 0) {
                return false;
            }
            // we pass the sample holder buffer index to codec so it knows what to do
            this.codec_setSampleHolderData(this.inputBufferIndex);
            int codecBufferSize = this.codec_getInputBufferSize(this.inputBufferIndex);
            // Allocate the host buffer so that it matches the codec input buffer size
            if (this.inputBuffer.data == null || this.inputBuffer.data.capacity() != codecBufferSize) {
                this.inputBuffer.data = ByteBuffer.allocate(codecBufferSize);
            }

            this.codec_clearSampleHolderData();
            if (this.inputBuffer.data != null) {
                ((Buffer) this.inputBuffer.data).clear();
            }
        }
        // A pending drain uses this buffer for the end-of-stream flag 4. Codecs flagged in
        // codecWaitsForEos get no flag and are treated as ended once their output runs dry.
        if (this.drainState == 1) {
            if (!this.codecWaitsForEos) {
                this.codecInputEos = true;
                this.codec_queueInputBuffer(this.inputBufferIndex, 0, 0, 0L, 4);
                this.inputBufferIndex = -1;
            }
            this.drainState = 2;
            return false;
        }
        // The config bytes are queued alone, with timestamp 0 and no flags, before any sample of
        // the new format.
        if (this.pendingCodecConfig) {
            this.pendingCodecConfig = false;
            this.inputBuffer.data.put(OmaMediaTrackRenderer.codecConfigData);
            this.codec_queueInputBuffer(this.inputBufferIndex, 0, OmaMediaTrackRenderer.codecConfigData.length, 0L, 0);
            this.inputBufferIndex = -1;
            return this.hasQueuedInput = true;
        }
        int result;
        int adaptiveReconfigurationBytes = 0;
        if (this.waitingForKeys) {
            // We've already read an encrypted sample into buffer, and are waiting for keys.
            result = -4;
        }
        else {
            if (this.codecDataState == 1) {
                // The codec hasn't been provided any input data yet since receiving the new format, so
                // insert any codec-specific data at the start of the input buffer.
                for (int i = 0; i < this.format.initializationData.size(); ++i) {
                    final byte[] data = this.format.initializationData.get(i);
                    this.inputBuffer.data.put(data);
                }
                this.codecDataState = 2;
            }
            // Any bytes already in the buffer are the initialization data written above. Their
            // count is later added to the clear prefix of an encrypted sample.
            adaptiveReconfigurationBytes = this.inputBuffer.data.position();
            result = this.readSource(this.formatHolder, this.inputBuffer, false);
            // We copy the sample holder data from the codec that should be set during dequeue input buffer
            this.core_copySampleHolderData(this.inputBuffer.data);
        }
        // -3 means nothing was available. The held input buffer index is kept for the next call.
        if (result == -3) {
            return false;
        }
        if (result == -5) {
            if (this.codecDataState == 2) {
                // We received a new format immediately after one or more adaptive
                // reconfiguration bytes. We've already flushed the codec so there's no point
                // attempting to propagate these bytes.
                this.inputBuffer.clear();
                this.codecDataState = 1;
            }
            this.onInputFormatChanged(this.formatHolder.format);
            // Returns true so the caller's loop tries again with the same held input buffer.
            return true;
        }
        if (this.inputBuffer.isEndOfStream()) {
            if (this.codecDataState == 2) {
                // We received an end-of-stream immediately after one or more adaptive
                // reconfiguration bytes. Having discarded these bytes we don't propagate them, and
                // simply send end-of-stream directly.
                this.inputBuffer.clear();
                this.codecDataState = 1;
            }
            this.inputStreamEnded = true;
            // With nothing queued, the codec has no pending output, so output ends here without
            // sending a flag.
            if (!this.hasQueuedInput) {
                this.processEndOfStream();
                return false;
            }
            try {
                if (!this.codecWaitsForEos) {
                    this.codecInputEos = true;
                    this.codec_queueInputBuffer(this.inputBufferIndex, 0, 0, 0L, 4);
                    this.inputBufferIndex = -1;
                }
            }
            catch (MediaCodec.CryptoException e2) {
                this.notifyCryptoError(e2);
                throw ExoPlaybackException.createForRenderer(e2, this.getIndex());
            }
            return false;
        }
        final boolean bufferEncrypted = this.inputBuffer.isEncrypted();
        // When keys are pending, the sample stays in the buffer and the index stays held. The next
        // call skips reading and repeats this check.
        this.waitingForKeys = this.drmKeysPending(bufferEncrypted);
        if (this.waitingForKeys) {
            return false;
        }
        // Data before the first SPS is discarded. If none is left, the sample is dropped and true
        // is returned so the next sample is read into the same buffer.
        if (this.codecNeedsHeaderPrepend && !bufferEncrypted) {
            NalUnitUtil.discardToSps(this.inputBuffer.data);
            if (this.inputBuffer.data.position() == 0) {
                return true;
            }
            this.codecNeedsHeaderPrepend = false;
        }
        try {
            final long presentationTimeUs = this.inputBuffer.timeUs;
            // Decode-only timestamps are remembered so that matching output is marked decode-only
            // in drainOutputBuffer.
            if (this.inputBuffer.isDecodeOnly()) {
                this.pendingTimestamps.add(presentationTimeUs);
            }
            this.inputBuffer.flip();
            if (bufferEncrypted) {
                final MediaCodec.CryptoInfo cryptoInfo = buildCryptoInfo(this.inputBuffer, adaptiveReconfigurationBytes);
                this.codec_queueSecureInputBuffer(this.inputBufferIndex, 0, cryptoInfo, presentationTimeUs, 0);
            }
            else {
                this.codec_queueInputBuffer(this.inputBufferIndex, 0, this.inputBuffer.data.limit(), presentationTimeUs, 0);
            }
            this.inputBufferIndex = -1;
            this.hasQueuedInput = true;
            this.codecDataState = 0;
            final DecoderCounters decoderCounters = this.decoderCounters;
            ++decoderCounters.inputBufferCount;
            this.onInputTimestamp(presentationTimeUs);
            return true;
        }
        catch (InvalidPermissionsException e4) {
            final String message = e4.getMessage();
            if (message != null && message.contains("License Expired")) {
                throw ExoPlaybackException.createForRenderer(new DrmSession.DrmSessionException(new KeysExpiredException()), this.getIndex());
            }
            if (message != null && message.startsWith("DeviceTimeError: ")) {
                final String detailMessage = message.substring(17);
                throw ExoPlaybackException.createForRenderer(new DrmSession.DrmSessionException(new DrmException(detailMessage, 7)), this.getIndex());
            }
            throw ExoPlaybackException.createForRenderer(e4, this.getIndex());
        }
        catch (MediaCodec.CryptoException e3) {
            this.notifyCryptoError(e3);
            throw ExoPlaybackException.createForRenderer(e3, this.getIndex());
        }
    }

    /**
     * Initialization data written ahead of the sample is unencrypted, so its length is added to
     * the first subsample's clear byte count. For example, 30 prefix bytes turn a clear count of 5
     * into 35. With no prefix, the info is returned unchanged.
     */
    private static MediaCodec.CryptoInfo buildCryptoInfo(final DecoderInputBuffer buffer, final int adaptiveReconfigurationBytes) {
        final MediaCodec.CryptoInfo cryptoInfo = buffer.cryptoInfo.getFrameworkCryptoInfoV16();
        if (adaptiveReconfigurationBytes == 0) {
            return cryptoInfo;
        }
        if (cryptoInfo.numBytesOfClearData == null) {
            // A missing clear-count array becomes a single zero entry, so the prefix alone forms
            // the first clear run.
            cryptoInfo.numBytesOfClearData = new int[1];
        }
        final int[] numBytesOfClearData = cryptoInfo.numBytesOfClearData;
        numBytesOfClearData[0] += adaptiveReconfigurationBytes;
        return cryptoInfo;
    }

    private MediaFormat getMediaFormat(final Format format) {
        final MediaFormat mediaFormat = MediaFormatUtil.createMediaFormat(format);
        if (this.needsAutoFrcDisabled) {
            mediaFormat.setInteger("auto-frc", 0);
        }
        return mediaFormat;
    }

    /**
     * Without a session nothing is pending. State 1 throws and state 4 never holds a sample back.
     * Any other state holds encrypted samples, and clear ones too unless clear playback is
     * allowed.
     */
    private boolean drmKeysPending(final boolean encryptedSample) throws ExoPlaybackException {
        if (this.drmSession == null) {
            return false;
        }
        final int state = this.drmSessionManager.getState();
        if (state == 1) {
            throw ExoPlaybackException.createForRenderer(this.drmSessionManager.getError(), this.getIndex());
        }
        return state != 4 && (encryptedSample || !this.clearPlaybackAllowed);
    }

    /**
     * Chooses among three paths: reuse the codec with reconfiguration, defer a rebuild behind a
     * drain when input was already queued, or release and reinitialize at once.
     */
    protected void onInputFormatChanged(final Format newFormat) throws ExoPlaybackException {
        final Format oldFormat = this.format;
        this.format = newFormat;
        this.drmInitData = this.format.drmInitData;
        if (this.codecInitialized && this.canReuseCodec(this.codecAdaptive, oldFormat, this.format)) {
            this.reconfiguring = true;
            this.codecDataState = 1;
            // The fixed config bytes are resent only for a codec with the output size quirk, and
            // only when width and height are unchanged.
            this.pendingCodecConfig = (this.hasOutputSizeQuirk && this.format.width == oldFormat.width && this.format.height == oldFormat.height);
        }
        else if (this.hasQueuedInput) {
            // drainState 1 makes the next feed queue end of stream. processEndOfStream then
            // rebuilds the codec with the new format.
            this.drainState = 1;
        }
        else {
            this.releaseCodec();
            this.maybeInitCodec();
        }
    }

    protected void onOutputFormat(final MediaFormat outputFormat) throws ExoPlaybackException {
    }

    protected void onOutputEndOfStream() throws ExoPlaybackException {
    }

    protected void onInputTimestamp(final long presentationTimeUs) {
    }

    protected void onOutputTimestamp(final long presentationTimeUs) {
    }

    @Override
    public boolean isEnded() {
        return this.outputStreamEnded;
    }

    @Override
    public boolean isReady() {
        // Ready means a format is known, no keys are awaited, and the source has data, an output
        // buffer is held, or the startup deadline has not passed.
        return this.format != null && !this.waitingForKeys && (this.isSourceReady() || this.outputBufferIndex >= 0 || this.outputWaitDeadline != C.TIME_UNSET && SystemClock.elapsedRealtime() < this.outputWaitDeadline);
    }

    @Override
    public final int supportsMixedMimeTypeAdaptation() throws ExoPlaybackException {
        // Adaptive, but not seamless
        return 8;
    }

    protected abstract boolean processOutputBuffer(final long positionUs, final long elapsedRealtimeUs, final MediaCodec.BufferInfo bufferInfo, final int bufferIndex, final boolean decodeOnly) throws ExoPlaybackException;

    /**
     * Returns true when a buffer or an info event was consumed and another drain may succeed.
     * Returns false when nothing is ready or the subclass declines a buffer.
     */
    private boolean drainOutputBuffer(final long positionUs, final long elapsedRealtimeUs) throws ExoPlaybackException {
        if (this.outputStreamEnded) {
            return false;
        }
        if (this.outputBufferIndex < 0) {
            try {
                // Uses the timeout from getDequeueTimeoutUs, 0 by default. A thrown error rebuilds
                // the codec rather than failing.
                this.outputBufferIndex = this.codec_dequeueOutputBuffer(this.outputBufferInfo, this.getDequeueTimeoutUs());
            } catch (Exception e) {
                this.releaseCodec();
                this.maybeInitCodec();
                return false;
            }
        }
        if (this.outputBufferIndex >= 0) {
            if (this.skipNextOutput) {
                this.skipNextOutput = false;
                this.codec_releaseOutputBuffer(this.outputBufferIndex, false);
                this.outputBufferIndex = -1;
                return true;
            }
            // Flag 4 is the codec's end-of-stream marker. It ends output, or triggers a rebuild
            // when a drain is under way.
            if ((this.outputBufferInfo.flags & 0x4) != 0x0) {
                this.processEndOfStream();
                this.outputBufferIndex = -1;
                return false;
            }
            final int bufferIndex = this.indexOfPendingTimestamp(this.outputBufferInfo.presentationTimeUs);
            // If the subclass returns false, the index is kept, so the same buffer is offered
            // again on the next call.
            if (this.processOutputBuffer(positionUs, elapsedRealtimeUs, this.outputBufferInfo, this.outputBufferIndex, bufferIndex != -1)) {
                this.onOutputTimestamp(this.outputBufferInfo.presentationTimeUs);
                if (bufferIndex != -1) {
                    this.pendingTimestamps.remove(bufferIndex);
                }
                this.outputBufferIndex = -1;
                return true;
            }
            return false;
        }
        else {
            // -2 reports a new output format and -3 a changed output buffer set. Both return true
            // so the loop dequeues again.
            if (this.outputBufferIndex == -2) {
                this.onOutputFormatChanged();
                return true;
            }
            if (this.outputBufferIndex == -3) {
                this.codec_updateOutputBuffers();
                return true;
            }
            // Codecs that never emit an end-of-stream flag are treated as ended once input has
            // ended, or a drain has started, and no output is ready.
            if (this.codecWaitsForEos && (this.inputStreamEnded || this.drainState == 2)) {
                this.processEndOfStream();
            }
            return false;
        }
    }

    private void onOutputFormatChanged() throws ExoPlaybackException {
        final MediaFormat format = this.codec_getOutputFormat();
        // A 32 by 32 format from such a codec is not reported, and the output buffer that follows
        // is released unrendered.
        if (this.hasOutputSizeQuirk && format.getInteger("width") == 32 && format.getInteger("height") == 32) {
            this.skipNextOutput = true;
            return;
        }
        // Forces a single channel in the reported format for the decoder matched by
        // needsMp3ChannelFix.
        if (this.codecNeedsChannelFix) {
            format.setInteger("channel-count", 1);
        }
        this.onOutputFormat(format);
    }

    /**
     * An end of stream caused by a format-change drain rebuilds the codec instead of ending
     * output. Otherwise output ends and subclasses are told.
     */
    private void processEndOfStream() throws ExoPlaybackException {
        if (this.drainState == 2) {
            this.releaseCodec();
            this.maybeInitCodec();
        }
        else {
            this.outputStreamEnded = true;
            this.onOutputEndOfStream();
        }
    }

    /**
     * The listener is called on the handler's thread, not the renderer's. Nothing is posted unless
     * both the handler and the listener exist.
     */
    private void notifyDecoderError(final MediaCodecRenderer.DecoderInitializationException error) {
        if (this.eventHandler != null && this.eventListener != null) {
            this.eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    OmaMediaTrackRenderer.this.eventListener.onDecoderInitializationError(error);
                }
            });
        }
    }

    private void notifyCryptoError(final MediaCodec.CryptoException e) {
        if (this.eventHandler != null && this.eventListener != null) {
            this.eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    OmaMediaTrackRenderer.this.eventListener.onCryptoError(e);
                }
            });
        }
    }

    /**
     * Linear scan. Each stored Long is unboxed for the comparison, so values match numerically,
     * and a duplicate timestamp resolves to its first entry.
     */
    private int indexOfPendingTimestamp(final long outputTimestamp) {
        for (int count = this.pendingTimestamps.size(), i = 0; i < count; ++i) {
            if (this.pendingTimestamps.get(i) == outputTimestamp) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isLegacyAvcDecoder(final String name) {
        // True for every codec below API 18, so on those versions every flush becomes a full
        // rebuild.
        return Util.SDK_INT < 18 || (Util.SDK_INT == 18 && ("OMX.SEC.avc.dec".equals(name) || "OMX.SEC.avc.dec.secure".equals(name))) || (Util.SDK_INT == 19 && Util.MODEL.startsWith("SM-G800") && ("OMX.Exynos.avc.dec".equals(name) || "OMX.Exynos.avc.dec.secure".equals(name)));
    }

    private static boolean hasNvidiaH264OutputQuirk(final String name) {
        return Util.SDK_INT < 24 && ("OMX.Nvidia.h264.decode".equals(name) || "OMX.Nvidia.h264.decode.secure".equals(name)) && ("flounder".equals(Util.DEVICE) || "flounder_lte".equals(Util.DEVICE) || "grouper".equals(Util.DEVICE) || "tilapia".equals(Util.DEVICE));
    }

    private static boolean needsMtkAvcCsdWorkaround(final String name, final Format format) {
        // Applies only when the format carries no initialization data, so the SPS must be found in
        // the sample stream itself.
        return Util.SDK_INT < 21 && format.initializationData.isEmpty() && "OMX.MTK.VIDEO.DECODER.AVC".equals(name);
    }

    private static boolean hasRockchipAvcQuirk(final String name) {
        return Util.SDK_INT <= 17 && "OMX.rk.video_decoder.avc".equals(name);
    }

    private static boolean hasVorbisDecoderQuirk(final String name) {
        return Util.SDK_INT <= 23 && "OMX.google.vorbis.decoder".equals(name);
    }

    private static boolean needsMp3ChannelFix(final String name, final Format format) {
        // Limited to mono formats on API 18 or lower, where the reported channel count is then
        // forced to 1.
        return Util.SDK_INT <= 18 && format.channelCount == 1 && "OMX.MTK.AUDIO.DECODER.MP3".equals(name);
    }

    private static boolean hasNvidiaFosterQuirk() {
        // Checked once in the constructor, unlike the name-based checks, which run for each
        // candidate codec.
        return Util.SDK_INT <= 22 && "foster".equals(Util.DEVICE) && "NVIDIA".equals(Util.MANUFACTURER);
    }

    /**
     * Native entry points for the codec, the sample holder and the DRM manager. They act on the
     * instance made by createInstance in the constructor.
     */
    private native static void nativeInit();
    protected native void createInstance();
    protected native void createCodec(String codecName);
    protected native void disposeInstance();
    protected native void codec_start();
    protected native void codec_stop();
    protected native void codec_flush();
    protected native void codec_updateOutputBuffers();
    protected native void codec_updateInputBuffers();
    protected native void codec_release();
    protected native void codec_configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags);
    protected native void codec_setVideoScalingMode(int mode);
    protected native int codec_dequeueInputBuffer(long timeout);
    protected native int codec_dequeueOutputBuffer(MediaCodec.BufferInfo outputBufferInfo, long timeout);
    protected native void codec_releaseOutputBuffer(int bufferIndex, boolean releaseToSurface);
    protected native void codec_releaseOutputBufferTime(int bufferIndex, long renderTimestampNs);
    protected native MediaFormat codec_getOutputFormat();
    protected native int codec_getInputBufferSize(int bufferIndex);
    protected native void codec_queueInputBuffer(int bufferIndex, int offset, int size, long presentationTimeUs, int flags) throws MediaCodec.CryptoException;

    protected native void codec_setSampleHolderData(int bufferIndex);

    protected native void codec_clearSampleHolderData();
    protected native void codec_queueSecureInputBuffer(int bufferIndex, int offset, MediaCodec.CryptoInfo info, long presentationTimeUs, int flags) throws MediaCodec.CryptoException;

    protected native void codec_setOmaDrmSessionManager(OmaDrmSessionManager manager);
    protected native void core_copySampleHolderData(ByteBuffer buffer);

    /**
     * The native instance is freed only when this object is collected, not when the renderer is
     * disabled.
     */
    @Override
    protected void finalize() throws Throwable {
        this.disposeInstance();
        super.finalize();
    }
}
