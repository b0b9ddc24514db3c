/*
 * Watched states of a download, each with an int code from -1 to 4, plus a Companion lookup from
 * code back to state.
 */
package com.zenletor.entity.content;

public enum ContentDownloadWatchedMode {
    /**
     * UNKNOWN carries -1, so codes differ from ordinal(): NOT_READY is ordinal 1 but code 0.
     */
    UNKNOWN(-1),
    NOT_READY(0),
    READY(1),
    PARTIALLY(2),
    COMPLETED(3),
    NONE(4);

    public static final Companion Companion = new Companion();

    private final int value;

    private ContentDownloadWatchedMode(int value2) {
        value = value2;
    }

    public final int getValue() {
        return value;
    }

    public static final ContentDownloadWatchedMode valueOf(int value) {
        return Companion.valueOf(value);
    }

    public static final class Companion {

        private Companion() {
        }

        // Unmatched values map to UNKNOWN.
        public final ContentDownloadWatchedMode valueOf(int value) {
            // For example, 2 gives PARTIALLY and 4 gives NONE. Inputs such as 5 or -2 fall back to
            // UNKNOWN, the same result as -1.
            return value == UNKNOWN.getValue() ? UNKNOWN : value == ContentDownloadWatchedMode.NOT_READY.getValue() ? ContentDownloadWatchedMode.NOT_READY : value == ContentDownloadWatchedMode.READY.getValue() ? ContentDownloadWatchedMode.READY : value == ContentDownloadWatchedMode.PARTIALLY.getValue() ? ContentDownloadWatchedMode.PARTIALLY : value == ContentDownloadWatchedMode.COMPLETED.getValue() ? ContentDownloadWatchedMode.COMPLETED : value == ContentDownloadWatchedMode.NONE.getValue() ? ContentDownloadWatchedMode.NONE : UNKNOWN;
        }
    }
}
