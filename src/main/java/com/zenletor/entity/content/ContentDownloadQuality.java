/*
 * Download quality levels, each tied to a lowercase string. A lookup turns a string back into a
 * level through a single Companion instance, which the static valueOfQuality forwards to.
 */
package com.zenletor.entity.content;

public enum ContentDownloadQuality {
    REGULAR("download_regular"),
    DASH("dash"),
    SAVER("download_data-saver"),
    NONE("none"),
    UNKNOWN("unknown");

    public static final Companion Companion = new Companion();

    private final String valueString;

    private ContentDownloadQuality(String value) {
        valueString = value;
    }

    public final String getValueString() {
        return valueString;
    }

    /**
     * Static entry point that forwards to the shared Companion instance.
     */
    public static final ContentDownloadQuality valueOfQuality(String valueString) {
        return Companion.valueOfQuality(valueString);
    }

    public static final class Companion {

        private Companion() {
        }

        // Case-insensitive lookup; unmatched values map to NONE.
        public final ContentDownloadQuality valueOfQuality(String valueString) {
            // Requires a non-null input, since toLowerCase is called on it. For example,
            // "Download_Regular" becomes "download_regular" and returns REGULAR.
            String lowerCase = valueString.toLowerCase();
            // Checks REGULAR, DASH, SAVER and UNKNOWN in turn. NONE is never compared, so "none"
            // reaches NONE only through the final fallback.
            return lowerCase.equals(ContentDownloadQuality.REGULAR.getValueString()) ? ContentDownloadQuality.REGULAR : lowerCase.equals(ContentDownloadQuality.DASH.getValueString()) ? ContentDownloadQuality.DASH : lowerCase.equals(ContentDownloadQuality.SAVER.getValueString()) ? ContentDownloadQuality.SAVER : lowerCase.equals(ContentDownloadQuality.UNKNOWN.getValueString()) ? ContentDownloadQuality.UNKNOWN : ContentDownloadQuality.NONE;
        }
    }
}
