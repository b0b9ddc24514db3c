// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): util.MimeTypes: MIME type constants
// and the mapping of MIME types and RFC 6381 codec strings to track types.
package com.google.android.exoplayer2.util;

import android.text.TextUtils;

import com.google.android.exoplayer2.C;

public final class MimeTypes {

    public static final String BASE_TYPE_VIDEO = "video";
    public static final String BASE_TYPE_AUDIO = "audio";
    public static final String BASE_TYPE_TEXT = "text";
    public static final String BASE_TYPE_APPLICATION = "application";

    public static final String VIDEO_MP4 = "video/mp4";
    public static final String VIDEO_H264 = "video/avc";
    public static final String VIDEO_H265 = "video/hevc";
    public static final String VIDEO_VP8 = "video/x-vnd.on2.vp8";
    public static final String VIDEO_VP9 = "video/x-vnd.on2.vp9";
    public static final String AUDIO_MP4 = "audio/mp4";
    public static final String AUDIO_AAC = "audio/mp4a-latm";
    public static final String AUDIO_MPEG = "audio/mpeg";
    public static final String AUDIO_AC3 = "audio/ac3";
    public static final String AUDIO_E_AC3 = "audio/eac3";
    public static final String AUDIO_DTS = "audio/vnd.dts";
    public static final String AUDIO_DTS_HD = "audio/vnd.dts.hd";
    public static final String AUDIO_OPUS = "audio/opus";
    public static final String AUDIO_VORBIS = "audio/vorbis";
    public static final String TEXT_VTT = "text/vtt";
    public static final String APPLICATION_MP4 = "application/mp4";
    public static final String APPLICATION_TTML = "application/ttml+xml";
    public static final String APPLICATION_MP4VTT = "application/x-mp4-vtt";
    public static final String APPLICATION_CEA608 = "application/cea-608";
    public static final String APPLICATION_SUBRIP = "application/x-subrip";
    public static final String APPLICATION_TX3G = "application/x-quicktime-tx3g";

    private MimeTypes() {
    }

    public static boolean isAudio(String mimeType) {
        return BASE_TYPE_AUDIO.equals(getTopLevelType(mimeType));
    }

    public static boolean isVideo(String mimeType) {
        return BASE_TYPE_VIDEO.equals(getTopLevelType(mimeType));
    }

    public static boolean isText(String mimeType) {
        return BASE_TYPE_TEXT.equals(getTopLevelType(mimeType));
    }

    public static boolean isApplication(String mimeType) {
        return BASE_TYPE_APPLICATION.equals(getTopLevelType(mimeType));
    }

    /** The MIME type of the first video codec in a comma separated codecs string, or null. */
    public static String getVideoMediaMimeType(String codecs) {
        return getFirstMediaMimeType(codecs, true);
    }

    public static String getAudioMediaMimeType(String codecs) {
        return getFirstMediaMimeType(codecs, false);
    }

    private static String getFirstMediaMimeType(String codecs, boolean video) {
        if (codecs == null) {
            return null;
        }
        for (String codec : codecs.split(",")) {
            String mimeType = getMediaMimeType(codec);
            if (mimeType != null && (video ? isVideo(mimeType) : isAudio(mimeType))) {
                return mimeType;
            }
        }
        return null;
    }

    /** The MIME type of one RFC 6381 codec string, e.g. "avc1.64001f" gives video/avc; null if unknown. */
    public static String getMediaMimeType(String codec) {
        if (codec == null) {
            return null;
        }
        codec = codec.trim();
        if (codec.startsWith("avc1") || codec.startsWith("avc3")) {
            return VIDEO_H264;
        } else if (codec.startsWith("hev1") || codec.startsWith("hvc1")) {
            return VIDEO_H265;
        } else if (codec.startsWith("vp9") || codec.startsWith("vp09")) {
            return VIDEO_VP9;
        } else if (codec.startsWith("vp8") || codec.startsWith("vp08")) {
            return VIDEO_VP8;
        } else if (codec.startsWith("mp4a")) {
            if (codec.startsWith("mp4a.69") || codec.startsWith("mp4a.6B") || codec.startsWith("mp4a.6b")) {
                return AUDIO_MPEG;
            }
            return AUDIO_AAC;
        } else if (codec.startsWith("ac-3") || codec.startsWith("dac3")) {
            return AUDIO_AC3;
        } else if (codec.startsWith("ec-3") || codec.startsWith("dec3")) {
            return AUDIO_E_AC3;
        } else if (codec.startsWith("dtsc") || codec.startsWith("dtse")) {
            return AUDIO_DTS;
        } else if (codec.startsWith("dtsh") || codec.startsWith("dtsl")) {
            return AUDIO_DTS_HD;
        } else if (codec.startsWith("opus")) {
            return AUDIO_OPUS;
        } else if (codec.startsWith("vorbis")) {
            return AUDIO_VORBIS;
        } else if (codec.startsWith("stpp")) {
            return APPLICATION_TTML;
        } else if (codec.startsWith("wvtt")) {
            return TEXT_VTT;
        }
        return null;
    }

    public static int getTrackType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return C.TRACK_TYPE_UNKNOWN;
        } else if (isAudio(mimeType)) {
            return C.TRACK_TYPE_AUDIO;
        } else if (isVideo(mimeType)) {
            return C.TRACK_TYPE_VIDEO;
        } else if (isText(mimeType) || APPLICATION_CEA608.equals(mimeType) || APPLICATION_SUBRIP.equals(mimeType)
                || APPLICATION_TTML.equals(mimeType) || APPLICATION_TX3G.equals(mimeType)
                || APPLICATION_MP4VTT.equals(mimeType)) {
            return C.TRACK_TYPE_TEXT;
        }
        return C.TRACK_TYPE_UNKNOWN;
    }

    public static int getTrackTypeOfCodec(String codec) {
        return getTrackType(getMediaMimeType(codec));
    }

    /** The C.ENCODING_* of a passthrough audio MIME type, or C.ENCODING_INVALID. */
    public static int getEncoding(String mimeType) {
        if (mimeType == null) {
            return C.ENCODING_INVALID;
        }
        switch (mimeType) {
            case AUDIO_AC3:
                return C.ENCODING_AC3;
            case AUDIO_E_AC3:
                return C.ENCODING_E_AC3;
            case AUDIO_DTS:
                return C.ENCODING_DTS;
            case AUDIO_DTS_HD:
                return C.ENCODING_DTS_HD;
            default:
                return C.ENCODING_INVALID;
        }
    }

    private static String getTopLevelType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int indexOfSlash = mimeType.indexOf('/');
        return indexOfSlash == -1 ? null : mimeType.substring(0, indexOfSlash);
    }
}
