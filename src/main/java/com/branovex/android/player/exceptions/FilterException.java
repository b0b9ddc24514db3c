/*
 * Warning-level exception used when a track is filtered out. The factory turns a track category of
 * 0, 1 or 2 into the video, audio or text unsupported code, and stores the separate trackType
 * value. Its explicit cause message is fixed to FilterException.
 */
package com.branovex.android.player.exceptions;

public class FilterException extends BranovexPlayerException {
    public final int trackType;

    /**
     * Private, so instances come only from createFilterException.
     */
    private FilterException(int trackType, int error, String errorMsg) {
        super(SEVERITY_WARNING, error, errorMsg, null, "FilterException");
        this.trackType = trackType;
    }

    /**
     * type selects the error code, while trackType is stored unchanged in the public field.
     */
    public static FilterException createFilterException(int type, int trackType, String msg) {
        int error;
        // 0 is video, 1 is audio, 2 is text
        switch (type) {
            case 0:
                error = TYPE_VIDEO_UNSUPPORTED;
                break;
            case 1:
                error = TYPE_AUDIO_UNSUPPORTED;
                break;
            case 2:
                error = TYPE_TEXT_UNSUPPORTED;
                break;
            // Any category other than 0, 1 or 2 yields TYPE_UNKNOWN.
            default:
                error = TYPE_UNKNOWN;
                break;
        }
        return new FilterException(trackType, error, msg);
    }
}
