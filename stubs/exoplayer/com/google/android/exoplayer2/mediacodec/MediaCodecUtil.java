// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): mediacodec.MediaCodecUtil, the
// decoders of the device (android.media.MediaCodecList) for a MIME type.
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodecList;
import android.media.MediaCodecInfo.CodecCapabilities;

import java.util.ArrayList;
import java.util.List;

public final class MediaCodecUtil {

    public static class DecoderQueryException extends Exception {
        private DecoderQueryException(Throwable cause) {
            super("Failed to query underlying media codecs", cause);
        }
    }

    private static final MediaCodecInfo PASSTHROUGH_DECODER_INFO =
            MediaCodecInfo.newPassthroughInstance("OMX.google.raw.decoder");

    private MediaCodecUtil() {
    }

    public static MediaCodecInfo getPassthroughDecoderInfo() {
        return PASSTHROUGH_DECODER_INFO;
    }

    public static synchronized List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean secure)
            throws DecoderQueryException {
        List<MediaCodecInfo> decoderInfos = new ArrayList<>();
        try {
            for (android.media.MediaCodecInfo codecInfo : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (codecInfo.isEncoder()) {
                    continue;
                }
                for (String supportedType : codecInfo.getSupportedTypes()) {
                    if (!supportedType.equalsIgnoreCase(mimeType)) {
                        continue;
                    }
                    CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(supportedType);
                    boolean secureSupported = capabilities.isFeatureSupported(CodecCapabilities.FEATURE_SecurePlayback);
                    boolean secureRequired = capabilities.isFeatureRequired(CodecCapabilities.FEATURE_SecurePlayback);
                    if ((!secure && secureRequired) || (secure && !secureSupported)) {
                        continue;
                    }
                    decoderInfos.add(MediaCodecInfo.newInstance(codecInfo.getName(), mimeType, capabilities, false,
                            secure));
                }
            }
        } catch (Exception e) {
            throw new DecoderQueryException(e);
        }
        return decoderInfos;
    }
}
