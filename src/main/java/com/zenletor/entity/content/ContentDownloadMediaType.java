package com.zenletor.entity.content;

/**
 * Kind of a downloaded content, with each constant tied to the string used in storage.
 */
public enum ContentDownloadMediaType {
    FILM("film"),
    TV_SERIES("tv_series"),
    NONE("none"),
    UNKNOWN("unknown");

    private final String valueString;

    private ContentDownloadMediaType(String value) {
        valueString = value;
    }

    public final String getValueString() {
        return valueString;
    }

    // Case-insensitive lookup; unmatched values map to NONE, as for ContentDownloadQuality.
    public static final ContentDownloadMediaType valueOfMediaType(String valueString) {
        for (ContentDownloadMediaType type : values()) {
            if (type.valueString.equalsIgnoreCase(valueString)) {
                return type;
            }
        }
        return NONE;
    }
}
