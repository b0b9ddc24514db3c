/*
 * Lists the error codes for offline content downloads, each with a fixed integer value and a
 * readable description. It also converts two kinds of input into these codes: an Error from the
 * Fetch2 download library, and a stored integer. The static methods on the enum pass their work to
 * a single Companion instance, which holds the mapping logic. A Fetch2 error with no matching case
 * comes back as UNKNOWN instead of failing, and so does an integer that matches no value.
 */
package com.zenletor.entity.download;

import com.tonyodev.fetch2.Error;

public enum ContentDownloadError {

    /**
     * The values run from -1 to 16 with no repeats. valueOf(int) returns the first constant whose
     * value matches, so a new constant needs a value that is not already taken.
     */
    UNKNOWN(-1, "Error unknown"),
    NO_NETWORK(0, "No active internet connection"),
    NO_STORAGE_SPACE(1, "No storage space available on the device."),
    DRM_LICENSE_LOAD_FAILED(2,"Content Download drm license failed to download/fetch"),
    INACTIVE_SUBSCRIPTION(3,"User has an inactive subscription"),
    CONTENT_DOWNLOAD_ALREADY_EXIST(4, "A content download with the id already exist"),
    NONE(5,"No error occurred"),
    CONTENT_DOWNLOAD_DOES_NOT_EXIST(6, "The content download does not exist"),
    FAILED_TO_PAUSE_DOWNLOAD(7, "Failed to paused download"),
    FAILED_TO_RESUME_DOWNLOAD(8, "Failed to resume Download"),
    FAILED_TO_DELETE_DOWNLOAD(9, "Failed to delete download"),
    CONNECTION_TIMEOUT(10,"Network Connection timeout"),
    DOWNLOAD_REQUEST_NOT_SUCCESSFUL(11, "Download Request not successful"),
    UNKNOWN_IO_ERROR(12, "Unknown IO error occurred"),
    FAILED_TO_DELETE_ALL_DOWNLOADS(13, "Failed to delete all downloads"),
    FAILED_TO_RETRY_DOWNLOAD(14, "Failed to retry download"),
    CONTENT_INACTIVE(15, "Content Inactive"),
    COMPLETED_DOWNLOAD_NOT_ADDED(16, "The Already completed download was not added");

    /**
     * This is the one Companion instance. The private constructor stops any other instance from
     * being made.
     */
    public static final Companion Companion = new Companion();


    /**
     * This numeric code is what valueOf(int) reads back. Changing the number on an existing
     * constant changes how integers stored earlier are decoded.
     */
    private final int value;
    private final String description;

    ContentDownloadError(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    public final int getValue() {
        return value;
    }

    public final boolean isUnknown() {
        return this == ContentDownloadError.UNKNOWN;
    }

    /**
     * The Error is passed to a Java enum switch, so a null argument throws NullPointerException.
     */
    public static final ContentDownloadError getContentDownloadError(Error error) {
        return Companion.getContentDownloadError(error);
    }

    /**
     * This overloads the valueOf(String) that Java generates for every enum. For example,
     * valueOf(6) gives CONTENT_DOWNLOAD_DOES_NOT_EXIST and valueOf(99) gives UNKNOWN.
     */
    public static final ContentDownloadError valueOf(int value) {
        return Companion.valueOf(value);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only seven Fetch2 errors get their own constant. Every other Fetch2 error goes to the
         * default branch and becomes UNKNOWN. That includes errors whose names look related to one
         * of these constants.
         */
        public final ContentDownloadError getContentDownloadError(Error error) {
            ContentDownloadError contentDownloadError;
            switch (error) {
                case NONE:
                    contentDownloadError = ContentDownloadError.NONE;
                    break;
                case DOWNLOAD_NOT_FOUND:
                    contentDownloadError = CONTENT_DOWNLOAD_DOES_NOT_EXIST;
                    break;
                case NO_STORAGE_SPACE:
                    contentDownloadError = NO_STORAGE_SPACE;
                    break;
                case NO_NETWORK_CONNECTION:
                    contentDownloadError = NO_NETWORK;
                    break;
                case CONNECTION_TIMED_OUT:
                    contentDownloadError = ContentDownloadError.CONNECTION_TIMEOUT;
                    break;
                case REQUEST_NOT_SUCCESSFUL:
                    contentDownloadError = ContentDownloadError.DOWNLOAD_REQUEST_NOT_SUCCESSFUL;
                    break;
                case UNKNOWN_IO_ERROR:
                    contentDownloadError = ContentDownloadError.UNKNOWN_IO_ERROR;
                    break;
                default:
                    contentDownloadError = ContentDownloadError.UNKNOWN;
                    break;
            }
            return contentDownloadError;
        }

        public final ContentDownloadError valueOf(int value) {
            // The result starts as UNKNOWN, so an integer that no branch matches returns UNKNOWN
            // and never null.
            ContentDownloadError error = UNKNOWN;
            // The checks follow declaration order, and the first matching value wins. Values that
            // are not unique would make the later constant impossible to reach.
            if (value ==  UNKNOWN.getValue()){
                error = UNKNOWN;
            } else if(value == NO_NETWORK.getValue()){
                error = NO_NETWORK;
            } else if(value == NO_STORAGE_SPACE.getValue()){
                error = NO_STORAGE_SPACE;
            }else if(value ==  DRM_LICENSE_LOAD_FAILED.getValue()){
                error = DRM_LICENSE_LOAD_FAILED;
            }else if(value ==  INACTIVE_SUBSCRIPTION.getValue()){
                error = INACTIVE_SUBSCRIPTION;
            } else if(value ==  CONTENT_DOWNLOAD_ALREADY_EXIST.getValue()){
                error = CONTENT_DOWNLOAD_ALREADY_EXIST;
            } else if(value ==  NONE.getValue()){
                error = NONE;
            }else if(value ==  CONTENT_DOWNLOAD_DOES_NOT_EXIST.getValue()){
                error = CONTENT_DOWNLOAD_DOES_NOT_EXIST;
            }else if(value ==  FAILED_TO_PAUSE_DOWNLOAD.getValue()){
                error = FAILED_TO_PAUSE_DOWNLOAD;
            }else if(value ==  FAILED_TO_RESUME_DOWNLOAD.getValue()){
                error = FAILED_TO_RESUME_DOWNLOAD;
            }else if(value ==  FAILED_TO_DELETE_DOWNLOAD.getValue()){
                error = FAILED_TO_DELETE_DOWNLOAD;
            }else if(value ==  CONNECTION_TIMEOUT.getValue()){
                error = CONNECTION_TIMEOUT;
            }else if(value ==  DOWNLOAD_REQUEST_NOT_SUCCESSFUL.getValue()){
                error = DOWNLOAD_REQUEST_NOT_SUCCESSFUL;
            }else if(value ==  UNKNOWN_IO_ERROR.getValue()){
                error = UNKNOWN_IO_ERROR;
            }else if(value ==  FAILED_TO_DELETE_ALL_DOWNLOADS.getValue()){
                error = FAILED_TO_DELETE_ALL_DOWNLOADS;
            }else if(value ==  FAILED_TO_RETRY_DOWNLOAD.getValue()){
                error = FAILED_TO_RETRY_DOWNLOAD;
            }else if(value ==  CONTENT_INACTIVE.getValue()){
                error = CONTENT_INACTIVE;
            }else if(value ==  COMPLETED_DOWNLOAD_NOT_ADDED.getValue()){
                error = COMPLETED_DOWNLOAD_NOT_ADDED;
            }
            return error;
        }
    }
}
