package com.zenletor.downloader.listener;

import com.zenletor.entity.download.ContentDownload;

import java.util.List;

/**
 * Receives download events: one addition, a batch addition, and progress reported per group id.
 */
public interface DownloadListener {

    void onDownloadAdded(ContentDownload contentDownload);
    void onDownloadsAdded(List<? extends ContentDownload> contentDownloads);
    void onProgress(int group);
}
