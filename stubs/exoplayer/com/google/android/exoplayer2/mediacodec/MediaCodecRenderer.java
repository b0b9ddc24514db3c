// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): mediacodec.MediaCodecRenderer, a plain
// stand-in: the renderer answers which formats the device's decoders support and keeps its codec
// hooks for subclasses, but decodes nothing (render does no work; it never ends). A protected format
// takes a DRM session of the session manager: the renderer is ready once the session has its keys,
// and a session error ends playback as the renderer's error.
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodec;
import android.os.Looper;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

public abstract class MediaCodecRenderer extends BaseRenderer {

    public static class DecoderInitializationException extends Exception {

        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        public DecoderInitializationException(Format format, Throwable cause, boolean secureDecoderRequired,
                int errorCode) {
            super("Decoder init failed: [" + errorCode + "], " + format, cause);
            this.mimeType = format.sampleMimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = null;
        }

        public DecoderInitializationException(Format format, Throwable cause, boolean secureDecoderRequired,
                String decoderName) {
            super("Decoder init failed: " + decoderName + ", " + format, cause);
            this.mimeType = format.sampleMimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }

    protected static final int KEEP_CODEC_RESULT_NO = 0;
    protected static final int KEEP_CODEC_RESULT_YES_WITH_RECONFIGURATION = 1;
    protected static final int KEEP_CODEC_RESULT_YES_WITHOUT_RECONFIGURATION = 3;

    private final MediaCodecSelector mediaCodecSelector;
    private final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;
    protected final boolean playClearSamplesWithoutKeys;
    protected DecoderCounters decoderCounters = new DecoderCounters();
    private DrmSession<FrameworkMediaCrypto> drmSession;

    public MediaCodecRenderer(int trackType, MediaCodecSelector mediaCodecSelector,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, boolean playClearSamplesWithoutKeys,
            float assumedMinimumCodecOperatingRate) {
        super(trackType);
        this.mediaCodecSelector = mediaCodecSelector;
        this.drmSessionManager = drmSessionManager;
        this.playClearSamplesWithoutKeys = playClearSamplesWithoutKeys;
    }

    @Override
    public final int supportsMixedMimeTypeAdaptation() {
        return ADAPTIVE_NOT_SEAMLESS;
    }

    @Override
    public final int supportsFormat(Format format) throws ExoPlaybackException {
        try {
            return supportsFormat(mediaCodecSelector, drmSessionManager, format);
        } catch (MediaCodecUtil.DecoderQueryException e) {
            throw ExoPlaybackException.createForRenderer(e, getIndex());
        }
    }

    protected abstract int supportsFormat(MediaCodecSelector mediaCodecSelector,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, Format format)
            throws MediaCodecUtil.DecoderQueryException;

    /** Support flags from the decoders the selector offers; DRM formats need a session manager. */
    protected final int supportsFormatWithDecoders(MediaCodecSelector mediaCodecSelector,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, Format format)
            throws MediaCodecUtil.DecoderQueryException {
        if (format.drmInitData != null && drmSessionManager == null) {
            return FORMAT_UNSUPPORTED_DRM;
        }
        java.util.List<MediaCodecInfo> decoderInfos =
                mediaCodecSelector.getDecoderInfos(format.sampleMimeType, format.codecs, false);
        if (decoderInfos.isEmpty()) {
            return FORMAT_UNSUPPORTED_SUBTYPE;
        }
        MediaCodecInfo decoderInfo = decoderInfos.get(0);
        boolean isFormatSupported = decoderInfo.isCodecSupported(format.codecs);
        return (isFormatSupported ? FORMAT_HANDLED : FORMAT_EXCEEDS_CAPABILITIES)
                | (decoderInfo.adaptive ? ADAPTIVE_SEAMLESS : ADAPTIVE_NOT_SEAMLESS)
                | (decoderInfo.tunneling ? TUNNELING_SUPPORTED : TUNNELING_NOT_SUPPORTED);
    }

    /** Whether a codec configured for oldFormat can go on with newFormat. */
    protected int canKeepCodec(MediaCodec codec, MediaCodecInfo codecInfo, Format oldFormat, Format newFormat) {
        return KEEP_CODEC_RESULT_NO;
    }

    protected boolean shouldInitCodec(MediaCodecInfo codecInfo) {
        return true;
    }

    @Override
    protected void onStreamChanged(Format[] formats, long offsetUs) throws ExoPlaybackException {
        for (Format format : formats) {
            if (format.drmInitData != null && drmSessionManager != null && drmSession == null) {
                drmSession = drmSessionManager.acquireSession(Looper.myLooper(), format.drmInitData);
            }
        }
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        // Nothing is decoded; a protected stream needs its session's keys.
        if (drmSession != null && drmSession.getState() == DrmSession.STATE_ERROR) {
            throw ExoPlaybackException.createForRenderer(drmSession.getError(), getIndex());
        }
    }

    @Override
    public boolean isReady() {
        return drmSession == null || drmSession.getState() == DrmSession.STATE_OPENED_WITH_KEYS;
    }

    @Override
    protected void onDisabled() {
        if (drmSession != null) {
            drmSessionManager.releaseSession(drmSession);
            drmSession = null;
        }
    }

    @Override
    public boolean isEnded() {
        return false;
    }
}
