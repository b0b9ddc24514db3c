package com.zenletor.db;

import io.realm.RealmObject;

/**
 * A download of the "downloads" Realm, kept for DatabaseMigration.
 */
public class DrmDownload extends RealmObject {
    private String url;
    private String filePath;
    private String quality;
    private long licenseTimeStamp;
    private long lastPosition;
    private String fileVersion;
    private String packagerInfo;

    public DrmDownload() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(final String filePath) {
        this.filePath = filePath;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(final String quality) {
        this.quality = quality;
    }

    public long getLicenseTimeStamp() {
        return licenseTimeStamp;
    }

    public void setLicenseTimeStamp(final long licenseTimeStamp) {
        this.licenseTimeStamp = licenseTimeStamp;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(final long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(final String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public String getPackagerInfo() {
        return packagerInfo;
    }

    public void setPackagerInfo(final String packagerInfo) {
        this.packagerInfo = packagerInfo;
    }
}
