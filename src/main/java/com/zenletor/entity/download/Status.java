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
    DELETED
}
