/*
 * Holds the mutable state behind one download card: file and timing data, episode details, media
 * settings, selection flags and what the card displays. Most numeric fields start at -1 to mark a
 * value as not yet known, strings start empty rather than null, and the three enum fields start at
 * UNKNOWN. The constructor sets contentId to -1, so a new instance reports itself invalid until
 * setContentId is called; getId reads that same field. Apart from the constructor, each field
 * changes only through its own setter, which stores the value without any check.
 */
package com.zenletor.core.ui.cards;

import com.zenletor.entity.content.ContentDownloadMediaType;
import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.entity.content.ContentDownloadWatchedMode;

public final class DownloadCardState {
   /**
    * -1 means that no position has been set yet.
    */
   private int position = -1;
   /**
    * The size, the byte count and the start and end times use -1 for unknown, so 0 stays a real
    * value, such as an empty file or a zero timestamp.
    */
   private long fileSize = -1L;
   private long downloadedBytes = -1L;
   private long startTime = -1L;
   private long endTime = -1L;
   /**
    * Strings start empty rather than null, but the setters store whatever they are given, null
    * included.
    */
   private String fileName = "";
   private String filePath = "";
   /**
    * Episode, season, frame rate, bitrate and retry count all use -1 for unknown.
    */
   private int episodeNumber = -1;
   private int seasonNumber = -1;
   private int frameRate = -1;
   private int bitrate = -1;
   private int retryCount = -1;
   /**
    * Expiry, last update and watched position also start at -1.
    */
   private long expiryTime = -1L;
   private long lastUpdated = -1L;
   private long watchedPosition = -1L;
   /**
    * No initializer here; the constructor gives each enum field its UNKNOWN value.
    */
   private ContentDownloadQuality downloadQuality;
   private ContentDownloadWatchedMode watchedMode;
   private ContentDownloadMediaType mediaType;
   /**
    * Set to -1 in the constructor rather than left at 0, which is what makes isValid return false
    * for a new instance.
    */
   private long contentId;
   /**
    * These flags and the attempt count start at false and 0, unlike retryCount, which starts at
    * -1.
    */
   private boolean selected;
   private int attempts;
   /**
    * Gets its empty-string start value in the constructor, not here.
    */
   private String subtitle;
   private boolean hasSubtitles;
   private boolean autoDownload;
   /**
    * What the card shows: cover, titles, the Status code (Status.getValue), percent done, time left
    * in milliseconds, and whether the download needs a new licence before it plays.
    */
   private String imageUrl = "";
   private String title = "";
   private String seriesTitle = "";
   /**
    * status and progress start at 0, while eta starts at -1 for an unknown time left.
    */
   private int status;
   private int progress;
   private long eta = -1L;
   private boolean licenseRequired;

   public final int getPosition() {
      return this.position;
   }

   public final void setPosition(int position) {
      this.position = position;
   }

   public final void setFileSize(long fileSize) {
      this.fileSize = fileSize;
   }

   public final long getDownloadedBytes() {
      return this.downloadedBytes;
   }

   public final void setDownloadedBytes(long downloadedBytes) {
      this.downloadedBytes = downloadedBytes;
   }

   public final long getStartTime() {
      return this.startTime;
   }

   public final void setStartTime(long startTime) {
      this.startTime = startTime;
   }

   public final long getEndTime() {
      return this.endTime;
   }

   public final void setEndTime(long endTime) {
      this.endTime = endTime;
   }

   public final void setFileName(String fileName) {
      this.fileName = fileName;
   }

   public final String getFileName() {
      return this.fileName;
   }

   public final void setFilePath(String filePath) {
      this.filePath = filePath;
   }

   public final String getFilePath() {
      return this.filePath;
   }

   public final void setEpisodeNumber(int episodeNumber) {
      this.episodeNumber = episodeNumber;
   }

   public final int getEpisodeNumber() {
      return this.episodeNumber;
   }

   public final void setSeasonNumber(int seasonNumber) {
      this.seasonNumber = seasonNumber;
   }

   public final int getSeasonNumber() {
      return this.seasonNumber;
   }

   public final void setFrameRate(int frameRate) {
      this.frameRate = frameRate;
   }

   public final int getFrameRate() {
      return this.frameRate;
   }

   public final void setBitrate(int bitrate) {
      this.bitrate = bitrate;
   }

   public final int getBitrate() {
      return this.bitrate;
   }

   public final void setRetryCount(int retryCount) {
      this.retryCount = retryCount;
   }

   public final int getRetryCount() {
      return this.retryCount;
   }

   public final void setExpiryTime(long expiryTime) {
      this.expiryTime = expiryTime;
   }

   public final long getExpiryTime() {
      return this.expiryTime;
   }

   public final void setLastUpdated(long lastUpdated) {
      this.lastUpdated = lastUpdated;
   }

   public final void setWatchedPosition(long watchedPosition) {
      this.watchedPosition = watchedPosition;
   }

   public final long getWatchedPosition() {
      return this.watchedPosition;
   }

   public final void setDownloadQuality(ContentDownloadQuality downloadQuality) {
      this.downloadQuality = downloadQuality;
   }

   public final void setWatchedMode(ContentDownloadWatchedMode watchedMode) {
      this.watchedMode = watchedMode;
   }

   public final ContentDownloadWatchedMode getWatchedMode() {
      return this.watchedMode;
   }

   public final void setMediaType(ContentDownloadMediaType mediaType) {
      this.mediaType = mediaType;
   }

   public final ContentDownloadMediaType getMediaType() {
      return this.mediaType;
   }

   public final void setContentId(long contentId) {
      this.contentId = contentId;
   }

   public final long getContentId() {
      return this.contentId;
   }
   /**
    * The card's id is its content's id.
    */
   public final long getId() {
      return this.contentId;
   }
   /**
    * A card is valid once its content id is set.
    */
   public final boolean isValid() {
      // Tests for exactly -1, so a content id of 0 or of any other negative number counts as
      // valid, while a new instance returns false.
      return this.contentId != -1L;
   }
   public final String getImageUrl() {
      return this.imageUrl;
   }
   public final void setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
   }
   public final String getTitle() {
      return this.title;
   }
   public final void setTitle(String title) {
      this.title = title;
   }
   public final String getSeriesTitle() {
      return this.seriesTitle;
   }
   public final void setSeriesTitle(String seriesTitle) {
      this.seriesTitle = seriesTitle;
   }
   public final int getStatus() {
      return this.status;
   }
   public final void setStatus(int status) {
      this.status = status;
   }
   public final int getProgress() {
      return this.progress;
   }
   public final void setProgress(int progress) {
      this.progress = progress;
   }
   public final long getEta() {
      return this.eta;
   }
   public final void setEta(long eta) {
      this.eta = eta;
   }
   public final boolean isLicenseRequired() {
      return this.licenseRequired;
   }
   public final void setLicenseRequired(boolean licenseRequired) {
      this.licenseRequired = licenseRequired;
   }

   public final void setSelected(boolean selected) {
      this.selected = selected;
   }

   public final boolean isSelected() {
      return this.selected;
   }

   public final void setAttempts(int attempts) {
      this.attempts = attempts;
   }

   public final int getAttempts() {
      return this.attempts;
   }

   public final void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
   }

   public final String getSubtitle() {
      return this.subtitle;
   }

   public final void setHasSubtitles(boolean hasSubtitles) {
      this.hasSubtitles = hasSubtitles;
   }

   public final boolean getHasSubtitles() {
      return this.hasSubtitles;
   }

   public final void setAutoDownload(boolean autoDownload) {
      this.autoDownload = autoDownload;
   }

   public final boolean getAutoDownload() {
      return this.autoDownload;
   }

   /**
    * Field initializers run before this body, which then fills the fields that have no
    * initializer: the enums get UNKNOWN, contentId gets -1 and subtitle gets an empty string.
    */
   public DownloadCardState() {
      this.downloadQuality = ContentDownloadQuality.UNKNOWN;
      this.watchedMode = ContentDownloadWatchedMode.UNKNOWN;
      this.mediaType = ContentDownloadMediaType.UNKNOWN;
      this.contentId = -1L;
      this.subtitle = "";
   }
}
