package com.zenletor.downloader.listener;

import c.e.b.f_2;

import com.zenletor.entity.download.ContentDownload;

import java.util.List;

/**
 * No-op base for DownloadListener, so a subclass overrides only the callbacks it needs; the two
 * add callbacks still reject null arguments.
 */
public abstract class DownloadListenerAdapter implements DownloadListener {

    @Override
    public void onDownloadAdded(ContentDownload contentDownload) {
        f_2.b(contentDownload, "contentDownload");
    }

    @Override
    public void onDownloadsAdded(List<? extends ContentDownload> contentDownloads) {
        f_2.b(contentDownloads, "contentDownloads");
    }

    @Override
    public void onProgress(int group) {}
}
