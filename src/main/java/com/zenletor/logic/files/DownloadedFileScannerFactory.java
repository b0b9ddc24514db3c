package com.zenletor.logic.files;

import android.content.Context;

import com.google.gson.Gson;
import com.zenletor.core.StorageHelper;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.drm.DrmManager;
import com.zenletor.logic.presenters.ContentHandler;

import javax.a.a_2;

/**
 * Builds a DownloadedFileScanner from six providers, reading each one again on every newInstance
 * call.
 */
public final class DownloadedFileScannerFactory implements b.a.b_2<DownloadedFileScanner> {
    private final a_2<Context> contextProvider;
    private final a_2<DrmManager> drmManagerProvider;
    private final a_2<Gson> gsonProvider;
    private final a_2<ContentHandler> contentHandlerProvider;
    private final a_2<ContentDownloadManager> downloadManagerProvider;
    private final a_2<StorageHelper> storageAccessProvider;

    public DownloadedFileScannerFactory(a_2<Context> contextProvider, a_2<DrmManager> drmManagerProvider, a_2<Gson> gsonProvider, a_2<ContentHandler> contentHandlerProvider, a_2<ContentDownloadManager> downloadManagerProvider, a_2<StorageHelper> storageAccessProvider) {
        this.contextProvider = contextProvider;
        this.drmManagerProvider = drmManagerProvider;
        this.gsonProvider = gsonProvider;
        this.contentHandlerProvider = contentHandlerProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.storageAccessProvider = storageAccessProvider;
    }

    /**
     * Every call creates a new scanner, and with it a new IO thread, since the provider values are
     * fetched at this point rather than kept.
     */
    public final DownloadedFileScanner newInstance() {
        return new DownloadedFileScanner(contextProvider.b(), drmManagerProvider.b(), gsonProvider.b(),
                contentHandlerProvider.b(), downloadManagerProvider.b(), storageAccessProvider.b());
    }

    /**
     * Static creator taking the same six providers in the same order as the constructor.
     */
    public static DownloadedFileScannerFactory create(a_2<Context> contextProvider, a_2<DrmManager> drmManagerProvider, a_2<Gson> gsonProvider, a_2<ContentHandler> contentHandlerProvider, a_2<ContentDownloadManager> downloadManagerProvider, a_2<StorageHelper> storageAccessProvider) {
        return new DownloadedFileScannerFactory(contextProvider, drmManagerProvider, gsonProvider, contentHandlerProvider, downloadManagerProvider, storageAccessProvider);
    }

    @Override
    public Object b() {
        return newInstance();
    }
}
