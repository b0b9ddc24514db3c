package com.zenletor.downloader.listener;

import com.zenletor.entity.download.ContentDownload;

import java.util.List;

/**
 * Receives download events: one addition, a batch addition, and progress reported as the number
 * of downloads in progress.
 */
public interface DownloadListener {

    void onDownloadAdded(ContentDownload contentDownload);
    void onDownloadsAdded(List<? extends ContentDownload> contentDownloads);
    void onProgress(int activeDownloads);
}
