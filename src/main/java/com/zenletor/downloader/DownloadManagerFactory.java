/*
 * A Dagger factory that builds a ContentDownloadManagerImpl from seven providers. The providers
 * are only stored at construction, and nothing is resolved until get() is called. get() asks each
 * provider for its value in constructor-argument order and returns a new manager on every call, so
 * any sharing comes from how the providers themselves are scoped. create is a static shortcut to
 * the constructor.
 */
package com.zenletor.downloader;

import android.app.Application;
import android.content.SharedPreferences;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.core.ui.UserSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadManagerFactory implements Factory<ContentDownloadManagerImpl> {

    private final Provider<Application> applicationProvider;

    private final Provider<AnalyticsTracker> clientProvider;

    private final Provider<UserSession> sessionProvider;

    private final Provider<PushNotificationManager> uiProvider;

    private final Provider<ContentDownloader> downloadStoreProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<RealmProvider> cacheProvider;

    public DownloadManagerFactory(Provider<Application> applicationProvider, Provider<AnalyticsTracker> clientProvider, Provider<UserSession> sessionProvider, Provider<PushNotificationManager> uiProvider, Provider<ContentDownloader> downloadStoreProvider, Provider<SharedPreferences> preferencesProvider, Provider<RealmProvider> cacheProvider) {
        this.applicationProvider = applicationProvider;
        this.clientProvider = clientProvider;
        this.sessionProvider = sessionProvider;
        this.uiProvider = uiProvider;
        this.downloadStoreProvider = downloadStoreProvider;
        this.preferencesProvider = preferencesProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public ContentDownloadManagerImpl get() {
        return new ContentDownloadManagerImpl(
                applicationProvider.get(),
                clientProvider.get(),
                sessionProvider.get(),
                uiProvider.get(),
                downloadStoreProvider.get(),
                preferencesProvider.get(),
                cacheProvider.get()
        );
    }

    public static DownloadManagerFactory create(Provider<Application> applicationProvider, Provider<AnalyticsTracker> clientProvider, Provider<UserSession> sessionProvider, Provider<PushNotificationManager> uiProvider, Provider<ContentDownloader> downloadStoreProvider, Provider<SharedPreferences> preferencesProvider, Provider<RealmProvider> cacheProvider) {
        return new DownloadManagerFactory(applicationProvider, clientProvider, sessionProvider, uiProvider, downloadStoreProvider, preferencesProvider, cacheProvider);
    }
}
