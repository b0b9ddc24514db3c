package com.zenletor.entity.download;

/**
 * State of a content download in the download queue.
 */
public enum Status {
    NONE,
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    FAILED,
    DELETED;

    /**
     * The code a download card keeps for this state (DownloadCardState.getStatus).
     */
    public int getValue() {
        return ordinal();
    }
}
