/*
 * Download viewing options, each paired with an int code from 0 to 7. A lookup from code back to
 * option lives in a single Companion instance, and the static valueOf(int) forwards to it.
 */
package com.zenletor.entity.content;

public enum ContentDownloadViewingOption {
    /**
     * Codes match declaration order, but lookups use getValue rather than ordinal(). Reordering
     * constants therefore keeps lookups correct as long as each code stays unique.
     */
    ALL_DOWNLOADS(0),
    MOVIES_ONLY(1),
    SERIES_ONLY(2),
    READY_TO_WATCH(3),
    WATCHED(4),
    DOWNLOADING(5),
    PAUSED(6),
    UNKNOWN(7);

    public static final Companion Companion = new Companion();

    private final int value;

    private ContentDownloadViewingOption(int value2) {
        value = value2;
    }

    public final int getValue() {
        return value;
    }

    /**
     * This static valueOf(int) is an overload; the valueOf(String) that every enum gets is still
     * present.
     */
    public static final ContentDownloadViewingOption valueOf(int value) {
        return Companion.valueOf(value);
    }

    public static final class Companion {

        private Companion() {
        }

        // Unmatched values map to UNKNOWN.
        public final ContentDownloadViewingOption valueOf(int value) {
            // Compares in declaration order and returns the first match. For example, 3 gives
            // READY_TO_WATCH, while 7, -1 and 8 all give UNKNOWN.
            return value == ALL_DOWNLOADS.getValue() ? ALL_DOWNLOADS : value == ContentDownloadViewingOption.MOVIES_ONLY.getValue() ? ContentDownloadViewingOption.MOVIES_ONLY : value == ContentDownloadViewingOption.SERIES_ONLY.getValue() ? ContentDownloadViewingOption.SERIES_ONLY : value == ContentDownloadViewingOption.READY_TO_WATCH.getValue() ? ContentDownloadViewingOption.READY_TO_WATCH : value == ContentDownloadViewingOption.WATCHED.getValue() ? ContentDownloadViewingOption.WATCHED : value == ContentDownloadViewingOption.DOWNLOADING.getValue() ? ContentDownloadViewingOption.DOWNLOADING : value == ContentDownloadViewingOption.PAUSED.getValue() ? ContentDownloadViewingOption.PAUSED : value == ContentDownloadViewingOption.UNKNOWN.getValue() ? ContentDownloadViewingOption.UNKNOWN : ContentDownloadViewingOption.UNKNOWN;
        }
    }
}
