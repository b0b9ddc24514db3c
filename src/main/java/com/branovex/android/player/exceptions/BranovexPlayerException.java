/*
 * Checked playback exception that carries an integer severity and an integer type code, plus an
 * optional explicit cause message. getCauseMessage returns the explicit message when set;
 * otherwise it returns the root cause's message, falling back to this exception's own message.
 * toString combines severity and type labels, the message and the cause text, dropping the cause
 * text when it equals the message. log sends that string to Logger at a level chosen by severity.
 */
package com.branovex.android.player.exceptions;

import com.branovex.util.Logger;

/**
 * A wrapper playback exception than can have different levels of severity.
 * 
 * 
 */
public class BranovexPlayerException extends Exception {

    /**
     * Log tag used by log() for every severity.
     */
    private static final String TAG = "BranovexPlayerException";

    /** {@link #getSeverity() Severity} constant: informational message. */
    public static final int SEVERITY_INFO = 0;
    /** {@link #getSeverity() Severity} constant: warning. */
    public static final int SEVERITY_WARNING = 1;
    /** {@link #getSeverity() Severity} constant: error. */
    public static final int SEVERITY_ERROR = 2;

    /**
     * {@link #getType() Exception type} constants.
     */
    public static final int TYPE_UNKNOWN = 0;
    /** ExoPlayer audio track exception cause type flag. */
    public static final int TYPE_AUDIO_TRACK_INITIALIZATION = 1;
    /** ExoPlayer audio decoder exception cause type flag. */
    public static final int TYPE_AUDIO_DECODER_INITIALIZATION = 2;
    /** Duplicate of ExoPlayer but separate write type flag. */
    public static final int TYPE_AUDIO_WRITE_ERROR = 3;
    /** Audio decryption error. */
    public static final int TYPE_AUDIO_DECRYPTION_ERROR = 4;
    /** Video decoder initialization error. */
    public static final int TYPE_VIDEO_DECODER_INITIALIZATION = 5;
    /** Video decryption error. */
    public static final int TYPE_VIDEO_DECRYPTION_ERROR = 6;
    /** ExoPlayer manifest loading errors. */
    public static final int TYPE_MANIFEST_LOADING_FAILED = 7;
    public static final int TYPE_SDK_INIT_ERROR = 8;
    public static final int TYPE_NO_RENDERER_FOUND = 9;
    public static final int TYPE_NO_PLAYABLE_CONTENT = 10;
    /** Player error. */
    public static final int TYPE_PLAYBACK_ERROR = 11;
    /** UI API error. */
    public static final int TYPE_API_MISMATCH = 12;
    /** Unsupported DRM. */
    public static final int TYPE_UNSUPPORTED_DRM = 13;
    /** SDK not initialized. */
    public static final int TYPE_SDK_NOT_INITIALIZED = 14;
    /** DRMtoday error. */
    public static final int TYPE_DRMTODAY_EXCEPTION = 15;
    /** Download error. */
    public static final int TYPE_DOWNLOAD_ERROR = 16;
    /** Secondary display error. */
    public static final int TYPE_SECONDARY_DISPLAY = 17;
    /** DRM rights expired error. */
    public static final int TYPE_KEY_EXPIRED = 18;
    /** DRM key download failed */
    public static final int TYPE_DRM_KEY_DOWNLOAD_ERROR = 19;
    /** Connectivity lost */
    public static final int TYPE_CONNECTIVITY_LOST_ERROR = 20;
    public static final int TYPE_CONNECTIVITY_GAINED_INFO = 21;
    public static final int TYPE_BEHIND_LIVE_WINDOW = 22;
    public static final int TYPE_INVALID_PLAYER_LICENSE = 23;
    public static final int TYPE_DATA_DOWLOAD_ERROR = 24;
    public static final int TYPE_DRM_EXCEPTION = 25;
    public static final int TYPE_AUDIO_UNSUPPORTED = 26;
    public static final int TYPE_VIDEO_UNSUPPORTED = 27;
    public static final int TYPE_TEXT_UNSUPPORTED = 28;
    public static final int TYPE_USER_ID_NOT_PROVIDED = 29;
    public static final int TYPE_MANIFEST_PARSING_FAILED = 30;
    public static final int TYPE_AD_REQUEST_UNSUPPORTED = 31;


    /**
     * Message strings available to callers for the message argument of the matching type codes.
     */
    public static final String MSG_MANIFEST_LOADING_FAILED = "Error while loading the manifest";
    public static final String MSG_VIDEO_DECODER_INITIALIZATION = "Error while initializing the video decoder";
    private final int severity;
    private final int type;
    /**
     * When non-null, getCauseMessage returns it directly and skips the cause-chain walk.
     */
    private final String explicitCauseMessage;

    public BranovexPlayerException(int severity, int type, String message) {
        // Delegates with a null cause and no explicit cause message.
        this(severity, type, message, null);
    }

    public BranovexPlayerException(int severity, int type, String message, Throwable cause) {
        this(severity, type, message, cause, null);
    }

    /**
     * Message and cause go to Exception; severity and type are stored as given, without checking
     * their range.
     */
    public BranovexPlayerException(int severity, int type, String message, Throwable cause, String explicitCauseMessage) {
        super(message, cause);
        this.severity = severity;
        this.type = type;
        this.explicitCauseMessage = explicitCauseMessage;
    }

    /**
     * Returns the {@link BranovexPlayerException} severity.
     * 
     * @return One of {@link #SEVERITY_INFO}, {@link #SEVERITY_WARNING} and
     *         {@link #SEVERITY_ERROR}.
     */
    public int getSeverity() {
        return severity;
    }

    /**
     * @return exception type
     */
    public int getType() {
        return type;
    }

    /**
     * Returns a deep analysis of the cause of this exception and gives you best attempt what was going wrong.
     * 
     * @return string description of the cause
     */
    public String getCauseMessage() {
        // Example: FilterException sets this to its class name, so that text is returned whatever
        // the chain holds.
        if (explicitCauseMessage != null) {
            return explicitCauseMessage;
        }
        Throwable cause = this;
        // Only the innermost throwable's message is used; intermediate messages are skipped. For
        // this exception wrapping an IOException with message timeout and no further cause, the
        // result is timeout.
        while (cause != null) {
            if (cause.getCause() == null) {
                String message = cause.getMessage();
                if (message != null) {
                    return message;
                }
            }
            cause = cause.getCause();
        }
        // Reached when the root cause has a null message; returns this exception's own message,
        // which may itself be null.
        return this.getMessage();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Throwable#toString()
     */
    @Override
    public String toString() {
        final String message = this.getMessage();
        String cause = this.getCauseMessage();

        // Avoids printing the same text twice when there is no deeper cause and the cause message
        // came from this exception itself.
        if (message != null && cause != null && message.equals(cause)) {
            cause = null;
        }
        // Example: severity 2, type 7, message Error while loading the manifest, cause timeout
        // gives [ERROR] [MANIFEST_LOADING_FAILED] Error while loading the manifest: timeout; with
        // a null message the cause text appears without the colon.
        return "[" + severityString(severity) + "] " + "[" + typeString(type) + "] " + (message != null ? message : "")
                + (cause != null ? (message != null ? ": " : "") + cause : "");
    }

    /** Logs this exception with the configured logger */
    public void log() {
        // Severities other than info and warning, including unknown values, log as errors with the
        // cause attached.
        switch (severity) {
        case SEVERITY_INFO:
            Logger.info(TAG, toString());
            break;
        case SEVERITY_WARNING:
            Logger.warn(TAG, toString());
            break;
        case SEVERITY_ERROR:
        default:
            Logger.error(TAG, toString(), this.getCause());
            break;
        }
    }

    /**
     * Maps severity to its log label; values outside 0 to 2 give UNKNOWN.
     */
    private static String severityString(int severity) {
        switch (severity) {
        case SEVERITY_INFO:
            return "INFO";
        case SEVERITY_WARNING:
            return "WARNING";
        case SEVERITY_ERROR:
            return "ERROR";
        default:
            return "UNKNOWN";
        }
    }

    /**
     * Public mapping from type code to log label; any code without a case here yields UNKNOWN.
     */
    public static String typeString(int type) {
        switch (type) {
            case TYPE_UNKNOWN:
                return "UNKNOWN";
            case TYPE_AUDIO_TRACK_INITIALIZATION:
                return "AUDIO_TRACK_INIT";
            case TYPE_AUDIO_DECODER_INITIALIZATION:
                return "AUDIO_DECODER_INIT";
            case TYPE_AUDIO_WRITE_ERROR:
                return "AUDIO_WRITE";
            case TYPE_AUDIO_DECRYPTION_ERROR:
                return "AUDIO_DECRYPTION";
            case TYPE_VIDEO_DECODER_INITIALIZATION:
                return "VIDEO_DECODER_INIT";
            case TYPE_VIDEO_DECRYPTION_ERROR:
                return "VIDEO_DECRYPTION";
            case TYPE_MANIFEST_LOADING_FAILED:
                return "MANIFEST_LOADING_FAILED";
            case TYPE_SDK_INIT_ERROR:
                return "INIT_ERROR";
            case TYPE_NO_RENDERER_FOUND:
                return "NO_RENDERER";
            case TYPE_NO_PLAYABLE_CONTENT:
                return "NO_PLAYABLE_CONTENT";
            case TYPE_PLAYBACK_ERROR:
                return "PLAYER_ERROR";
            case TYPE_API_MISMATCH:
                return "API_MISPATCH";
            case TYPE_UNSUPPORTED_DRM:
                return "UNSUPPORTED_DRM";
            case TYPE_SDK_NOT_INITIALIZED:
                return "NOT_INITIALIZED";
            case TYPE_DRMTODAY_EXCEPTION:
                return "DRMTODAY_ERROR";
            case TYPE_DOWNLOAD_ERROR:
                return "DOWNLOAD_ERROR";
            case TYPE_SECONDARY_DISPLAY:
                return "DISPLAY_ERROR";
            case TYPE_KEY_EXPIRED:
                return "KEY_EXPIRED";
            case TYPE_DRM_KEY_DOWNLOAD_ERROR:
                return "TYPE_DRM_KEY_DOWNLOAD_ERROR";
            case TYPE_CONNECTIVITY_LOST_ERROR:
                return "CONNECTIVITY_LOST";
            case TYPE_CONNECTIVITY_GAINED_INFO:
                return "CONNECTIVITY_GAINED";
            case TYPE_BEHIND_LIVE_WINDOW:
                return "BEHIND_LIVE_WINDOW";
            case TYPE_INVALID_PLAYER_LICENSE:
                return "INVALID_LICENSE";
            case TYPE_DRM_EXCEPTION:
                return "DRM_ERROR";
            case TYPE_AUDIO_UNSUPPORTED:
                return "TYPE_AUDIO_UNSUPPORTED";
            case TYPE_VIDEO_UNSUPPORTED:
                return "TYPE_VIDEO_UNSUPPORTED";
            case TYPE_TEXT_UNSUPPORTED:
                return "TYPE_TEXT_UNSUPPORTED";
            case TYPE_USER_ID_NOT_PROVIDED:
                return "TYPE_USER_ID_NOT_PROVIDED";
            case TYPE_MANIFEST_PARSING_FAILED:
                return "TYPE_MANIFEST_PARSING_FAILED";
            default:
                return "UNKNOWN";
        }
    }

}
