/*
 * Gives every DownloadListener callback an empty body, so subclasses override only the events they
 * need; the two addition callbacks still throw when passed null, and onProgress ignores its count.
 */
package com.zenletor.downloader.listener;

import kotlin.jvm.internal.Intrinsics;

import com.zenletor.entity.download.ContentDownload;

import java.util.List;

public abstract class DownloadListenerAdapter implements DownloadListener {

    @Override
    public void onDownloadAdded(ContentDownload contentDownload) {
        Intrinsics.checkParameterIsNotNull(contentDownload, "contentDownload");
    }

    @Override
    public void onDownloadsAdded(List<? extends ContentDownload> contentDownloads) {
        Intrinsics.checkParameterIsNotNull(contentDownloads, "contentDownloads");
    }

    @Override
    public void onProgress(int activeDownloads) {}
}
