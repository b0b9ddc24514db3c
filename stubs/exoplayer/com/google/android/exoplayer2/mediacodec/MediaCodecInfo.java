// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): mediacodec.MediaCodecInfo, a decoder
// and what it can do.
package com.google.android.exoplayer2.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;

import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

public final class MediaCodecInfo {

    public final String name;
    public final String mimeType;
    public final CodecCapabilities capabilities;
    public final boolean adaptive;
    public final boolean tunneling;
    public final boolean secure;
    public final boolean passthrough;

    public static MediaCodecInfo newPassthroughInstance(String name) {
        return new MediaCodecInfo(name, null, null, true, false, false);
    }

    public static MediaCodecInfo newInstance(String name, String mimeType, CodecCapabilities capabilities,
            boolean forceDisableAdaptive, boolean forceSecure) {
        return new MediaCodecInfo(name, mimeType, capabilities, false, forceDisableAdaptive, forceSecure);
    }

    private MediaCodecInfo(String name, String mimeType, CodecCapabilities capabilities, boolean passthrough,
            boolean forceDisableAdaptive, boolean forceSecure) {
        this.name = name;
        this.mimeType = mimeType;
        this.capabilities = capabilities;
        this.passthrough = passthrough;
        this.adaptive = !forceDisableAdaptive && capabilities != null && Util.SDK_INT >= 19
                && capabilities.isFeatureSupported(CodecCapabilities.FEATURE_AdaptivePlayback);
        this.tunneling = capabilities != null && Util.SDK_INT >= 21
                && capabilities.isFeatureSupported(CodecCapabilities.FEATURE_TunneledPlayback);
        this.secure = forceSecure || (capabilities != null && Util.SDK_INT >= 21
                && capabilities.isFeatureSupported(CodecCapabilities.FEATURE_SecurePlayback));
    }

    /** Whether the decoder can take the RFC 6381 codec string (its MIME type, and profile for AVC). */
    public boolean isCodecSupported(String codec) {
        if (codec == null || mimeType == null) {
            return true;
        }
        String codecMimeType = MimeTypes.getMediaMimeType(codec);
        if (codecMimeType == null) {
            return true;
        }
        if (!mimeType.equals(codecMimeType)) {
            return false;
        }
        if (capabilities == null || !codecMimeType.equals(MimeTypes.VIDEO_H264)) {
            return true;
        }
        String[] parts = codec.split("\\.");
        if (parts.length < 2 || parts[1].length() < 6) {
            return true;
        }
        int profile;
        try {
            profile = avcProfile(Integer.parseInt(parts[1].substring(0, 2), 16));
        } catch (NumberFormatException e) {
            return true;
        }
        for (CodecProfileLevel profileLevel : capabilities.profileLevels) {
            if (profileLevel.profile == profile) {
                return true;
            }
        }
        return false;
    }

    private static int avcProfile(int profileIdc) {
        switch (profileIdc) {
            case 66:
                return CodecProfileLevel.AVCProfileBaseline;
            case 77:
                return CodecProfileLevel.AVCProfileMain;
            case 88:
                return CodecProfileLevel.AVCProfileExtended;
            case 100:
                return CodecProfileLevel.AVCProfileHigh;
            default:
                return -1;
        }
    }

    @TargetApi(21)
    public boolean isAudioSampleRateSupportedV21(int sampleRate) {
        android.media.MediaCodecInfo.AudioCapabilities audioCapabilities =
                capabilities == null ? null : capabilities.getAudioCapabilities();
        return audioCapabilities != null && audioCapabilities.isSampleRateSupported(sampleRate);
    }

    @TargetApi(21)
    public boolean isAudioChannelCountSupportedV21(int channelCount) {
        android.media.MediaCodecInfo.AudioCapabilities audioCapabilities =
                capabilities == null ? null : capabilities.getAudioCapabilities();
        return audioCapabilities != null && audioCapabilities.getMaxInputChannelCount() >= channelCount;
    }

    @Override
    public String toString() {
        return name;
    }
}
