/*
 * Mutable state for one transfer card: the content id, title, file name, File, length, cover URL,
 * quality, URL, creation time, progress and a Status. Callers fill it through setters after
 * construction. The string and File fields start non-null, the numeric fields start at 0 and
 * status starts at IDLE.
 */
package com.zenletor.core.model;

import java.io.File;

public final class MovieTransferCardData {
    private long contentId;

    /**
     * Returns the content id of the transferred content or 0
     * @return the content id of the transferred content or 0
     */
    public final long getContentId() {
        return this.contentId;
    }

    /**
     * Sets the content id of the transferred content or 0
     * @param contentId the long id of the transferred content or 0
     */
    public final void setContentId(long contentId) {
        this.contentId = contentId;
    }

    /**
     * Starts as an empty string rather than null, so getTitle returns "" until setTitle is called;
     * setTitle stores whatever it is given, null included.
     */
    private String title = "";

    /**
     * Returns the title
     * @return the title
     */
    public final String getTitle() {
        return this.title;
    }

    /**
     * Sets the title
     * @param title the title
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    private String fileName = "";

    public final String getFileName() {
        return this.fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Defaults to a File with an empty path, so getFile returns that object rather than null until
     * setFile is called.
     */
    private File file = new File("");

    public final File getFile() {
        return this.file;
    }

    public final void setFile(File file) {
        this.file = file;
    }

    private long fileLength;

    public final long getFileLength() {
        return this.fileLength;
    }

    public final void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    private String coverUrl = "";

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    private String downloadQuality = "";

    public final String getDownloadQuality() {
        return this.downloadQuality;
    }

    public final void setDownloadQuality(String downloadQuality) {
        this.downloadQuality = downloadQuality;
    }

    private String url = "";

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    private long created;

    public final long getCreated() {
        return this.created;
    }

    public final void setCreated(long created) {
        this.created = created;
    }

    /**
     * Stored exactly as given; setProgress neither clamps nor checks the value, so any range is up
     * to the caller.
     */
    private int progress;

    public final int getProgress() {
        return this.progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    private Status status;

    public final Status getStatus() {
        return this.status;
    }

    public final void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Sets status to IDLE so a new card starts with a non-null status; every other field keeps its
     * declared default.
     */
    public MovieTransferCardData() {
        this.status = Status.IDLE;
    }

    /**
     * Each constant carries an explicit int code from 0 to 9, so COMPLETE.getValue() returns 5.
     * The codes equal ordinal() for now, but getValue reads the stored field, so reordering the
     * constants changes ordinal() and not getValue().
     */
    public static enum Status {
        IDLE(0),
        TRANSFERRING(1),
        SAVING(2),
        PREPARING(3),
        QUEUED(4),
        COMPLETE(5),
        ERROR(6),
        ERROR_RETRY(7),
        CANCELLED(8),
        CANCELLED_RETRY(9);

        private final int value;

        public final int getValue() {
            return this.value;
        }

        private Status(int value) {
            this.value = value;
        }
    }
}
