/*
 * Dagger factory that builds a DownloadedFileScanner from six providers. Each get or newInstance
 * call reads a value from every provider and constructs a new scanner. Each scanner also starts
 * its own handler thread, so a caller that wants a single scanner has to keep the instance rather
 * than call get again. create only wraps the providers, and nothing is built until get is called.
 */
package com.zenletor.logic.files;

import android.content.Context;

import com.google.gson.Gson;
import com.zenletor.core.StorageHelper;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.drm.DrmManager;
import com.zenletor.logic.presenters.ContentHandler;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class DownloadedFileScannerFactory implements Factory<DownloadedFileScanner> {
    private final Provider<Context> contextProvider;
    private final Provider<DrmManager> drmManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<ContentHandler> contentHandlerProvider;
    private final Provider<ContentDownloadManager> downloadManagerProvider;
    private final Provider<StorageHelper> storageAccessProvider;

    public DownloadedFileScannerFactory(Provider<Context> contextProvider, Provider<DrmManager> drmManagerProvider, Provider<Gson> gsonProvider, Provider<ContentHandler> contentHandlerProvider, Provider<ContentDownloadManager> downloadManagerProvider, Provider<StorageHelper> storageAccessProvider) {
        this.contextProvider = contextProvider;
        this.drmManagerProvider = drmManagerProvider;
        this.gsonProvider = gsonProvider;
        this.contentHandlerProvider = contentHandlerProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.storageAccessProvider = storageAccessProvider;
    }

    /**
     * Provider order matches the order of the scanner constructor's parameters; a provider that
     * returns null makes the constructor's null checks throw.
     */
    public final DownloadedFileScanner newInstance() {
        return new DownloadedFileScanner(contextProvider.get(), drmManagerProvider.get(), gsonProvider.get(),
                contentHandlerProvider.get(), downloadManagerProvider.get(), storageAccessProvider.get());
    }

    public static DownloadedFileScannerFactory create(Provider<Context> contextProvider, Provider<DrmManager> drmManagerProvider, Provider<Gson> gsonProvider, Provider<ContentHandler> contentHandlerProvider, Provider<ContentDownloadManager> downloadManagerProvider, Provider<StorageHelper> storageAccessProvider) {
        return new DownloadedFileScannerFactory(contextProvider, drmManagerProvider, gsonProvider, contentHandlerProvider, downloadManagerProvider, storageAccessProvider);
    }

    @Override
    public DownloadedFileScanner get() {
        return newInstance();
    }
}
