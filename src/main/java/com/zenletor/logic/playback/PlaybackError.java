/*
 * Lists the kinds of playback failure. Each kind carries a fixed lowercase message that getMessage
 * returns.
 */
package com.zenletor.logic.playback;

public enum PlaybackError {
    NO_NETWORK_CONNECTION_FOR_STREAMING("no internet connection to stream"),
    STREAM_URL_NOT_REACHABLE("stream url not reachable"),
    USER_SUBSCRIPTION_INDETERMINATE("user subscription indeterminate"),
    CONTENT_DOWNLOAD_NOT_FOUND("content download file not found for playback");

    /**
     * Each constant passes its message to this constructor, and the field is then never changed.
     */
    PlaybackError(String message) {
        this.message = message;
    }

    private final String message;

    public final String getMessage() {
        return message;
    }
}
