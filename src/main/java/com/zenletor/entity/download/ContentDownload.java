package com.zenletor.entity.download;

import android.os.Parcelable;

import com.zenletor.entity.drm.DrmLicenseInfo;

/**
 * Represents a downloaded content. In other words we can name this model Offline
 * content
 */
public interface ContentDownload extends Parcelable {
    /**
     * Represents the unique id of content download
     */
    int getId();

    /**
     * Represents the id of the content
     */
    long getContentId();

    /**
     * Represents the id of the content part eg episode id
     */
    long getContentPartId();

    /**
     * Represents the id of Content Download group. a group usually represent the series a content download belong to
     */
    int getGroup();

    /**
     * Represents the content download Progress Stats
     */
    DownloadStats getDownloadStats();

    /**
     * Represents the content download file Stats
     */
    FileStats getFileStats();

    /**
     * Represents the content download playback stats
     */
    PlaybackStats getPlaybackStats();

    /**
     * Represents the metastatistics of this content download. Metadata like content total size, bitrate etc.
     */
    MetaStats getMetaStats();

    /**
     * Represents the Drm License Info
     */
    DrmLicenseInfo getDrmLicenseInfo();

    /**
     * Return the created date of the download
     */
    long getCreated();

    /**
     * Represents the content download content stats
     */
    ContentStats getContentStats();
}
