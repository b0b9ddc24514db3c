/*
 * Builds HomePresenter objects for injection from eighteen providers. Seventeen of them feed the
 * constructor. Gson is used only afterwards, when BasePresenterInjector sets it together with the
 * ProfileApi and UserSession, which are read a second time as the inherited data repository and
 * user handler. The static create wraps the providers in a new factory without resolving any of
 * them.
 */
package com.zenletor.logic.presenters;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.model.BuildInfo;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.files.DownloadedFileScanner;
import com.zenletor.logic.locator.StoreRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomePresenter> {
    private final Provider<UserSession> uiManager;

    private final Provider<ProfileApi> deviceRepository;

    private final Provider<Scheduler> ioScheduler;

    private final Provider<Scheduler> mainScheduler;

    private final Provider<SharedPreferences> sharedPreferences;

    private final Provider<Application> application;

    private final Provider<UserSubscriptionCache> subscriptionRepository;

    private final Provider<DownloadedFileScanner> configRepository;

    /**
     * navigatorA holds the AppConfigStore provider and navigatorB holds the LocationSource
     * provider, filled from navigatorProvider and navigatorProvider2 in that order.
     */
    private final Provider<AppConfigStore> navigatorA;

    private final Provider<LocationSource> navigatorB;

    private final Provider<ShortcutHelper> sessionRepository;

    private final Provider<BuildInfo> buildInfo;

    private final Provider<StoreRepository> serverConfig;

    private final Provider<ContentDownloadManager> contentDownloadManager;

    /**
     * Holds the ContentHandler provider and is passed to the constructor in the slot after
     * contentDownloadManager.
     */
    private final Provider<ContentHandler> playerSettings;

    private final Provider<AnalyticsTracker> analyticsTracker;

    private final Provider<RealmProvider> cacheManager;

    private final Provider<Gson> gson;

    /**
     * Parameter names do not match the field names. Each provider is stored by position, so adding
     * or reordering a parameter must be mirrored both here and in create.
     */
    public HomePresenterFactory(Provider<UserSession> uiManagerProvider, Provider<ProfileApi> deviceRepositoryProvider, Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<Application> applicationProvider, Provider<UserSubscriptionCache> subscriptionRepositoryProvider, Provider<DownloadedFileScanner> configRepositoryProvider, Provider<AppConfigStore> navigatorProvider, Provider<LocationSource> navigatorProvider2, Provider<ShortcutHelper> sessionRepositoryProvider, Provider<BuildInfo> buildInfoProvider, Provider<StoreRepository> serverConfigProvider, Provider<ContentDownloadManager> contentDownloadManagerProvider, Provider<ContentHandler> playerSettingsProvider, Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<RealmProvider> cacheManagerProvider, Provider<Gson> gsonProvider) {
        this.uiManager = uiManagerProvider;
        this.deviceRepository = deviceRepositoryProvider;
        this.ioScheduler = ioSchedulerProvider;
        this.mainScheduler = mainSchedulerProvider;
        this.sharedPreferences = sharedPreferencesProvider;
        this.application = applicationProvider;
        this.subscriptionRepository = subscriptionRepositoryProvider;
        this.configRepository = configRepositoryProvider;
        this.navigatorA = navigatorProvider;
        this.navigatorB = navigatorProvider2;
        this.sessionRepository = sessionRepositoryProvider;
        this.buildInfo = buildInfoProvider;
        this.serverConfig = serverConfigProvider;
        this.contentDownloadManager = contentDownloadManagerProvider;
        this.playerSettings = playerSettingsProvider;
        this.analyticsTracker = analyticsTrackerProvider;
        this.cacheManager = cacheManagerProvider;
        this.gson = gsonProvider;
    }

    @Override
    public HomePresenter get() {


        // Arguments follow the HomePresenter constructor's order. The two Scheduler providers have
        // the same type, so swapping them compiles but runs work on the wrong scheduler.
        HomePresenter instance = new HomePresenter(
                uiManager.get(), deviceRepository.get(),
                ioScheduler.get(), mainScheduler.get(), sharedPreferences.get(), application.get(), subscriptionRepository.get(), configRepository.get(), navigatorA.get(), navigatorB.get(), sessionRepository.get(), buildInfo.get(), serverConfig.get(), contentDownloadManager.get(), playerSettings.get(), analyticsTracker.get(), cacheManager.get());
        BasePresenterInjector.setGson(instance, gson.get());
        // deviceRepository and uiManager are each read a second time. Whether these calls return
        // the same objects as the constructor received depends on how the providers are scoped.
        BasePresenterInjector.setDataRepository(instance, deviceRepository.get());
        BasePresenterInjector.setUserHandler(instance, uiManager.get());

        return instance;
    }

    /**
     * Passes the providers straight through. No dependency is resolved until get() is called.
     */
    public static HomePresenterFactory create(Provider<UserSession> uiManagerProvider, Provider<ProfileApi> deviceRepositoryProvider, Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<Application> applicationProvider, Provider<UserSubscriptionCache> subscriptionRepositoryProvider, Provider<DownloadedFileScanner> configRepositoryProvider, Provider<AppConfigStore> navigatorProvider, Provider<LocationSource> navigatorProvider2, Provider<ShortcutHelper> sessionRepositoryProvider, Provider<BuildInfo> buildInfoProvider, Provider<StoreRepository> serverConfigProvider, Provider<ContentDownloadManager> contentDownloadManagerProvider, Provider<ContentHandler> playerSettingsProvider, Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<RealmProvider> cacheManagerProvider, Provider<Gson> gsonProvider) {
        return new HomePresenterFactory(uiManagerProvider, deviceRepositoryProvider, ioSchedulerProvider, mainSchedulerProvider, sharedPreferencesProvider, applicationProvider, subscriptionRepositoryProvider, configRepositoryProvider, navigatorProvider, navigatorProvider2, sessionRepositoryProvider, buildInfoProvider, serverConfigProvider, contentDownloadManagerProvider, playerSettingsProvider, analyticsTrackerProvider, cacheManagerProvider, gsonProvider);
    }
}
