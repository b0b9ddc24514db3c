package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.support.ImageUrlBuilder;

import io.reactivex.Scheduler;

/**
 * Builds a MovieDetailsPresenter from fourteen providers, asking each provider for a value only
 * when a presenter is created.
 */
public final class DetailPresenterFactory implements b.a.b_2<MovieDetailsPresenter> {
    /**
     * The field names do not match their types; the constructor pairs this field with the MainApi
     * provider, and the position of each provider is what counts.
     */
    private final javax.a.a_2<MainApi> userSession;
    private final javax.a.a_2<Scheduler> ioScheduler;
    private final javax.a.a_2<Scheduler> uiScheduler;
    private final javax.a.a_2<ContentDownloadManager> downloadManager;
    private final javax.a.a_2<UserSubscriptionCache> cacheManager;
    private final javax.a.a_2<Application> application;
    private final javax.a.a_2<AnalyticsTracker> analyticsManager;
    private final javax.a.a_2<UserSession> userHandler;
    private final javax.a.a_2<AppConfigStore> fragmentHandler;
    private final javax.a.a_2<ContentHandler> contentHandler;
    private final javax.a.a_2<PlaybackLauncher> castHandler;
    private final javax.a.a_2<ImageUrlBuilder> subscriptionManager;
    private final javax.a.a_2<Gson> gson;
    private final javax.a.a_2<ProfileApi> playbackSession;

    public DetailPresenterFactory(javax.a.a_2<MainApi> mainApiProvider,
                              javax.a.a_2<Scheduler> ioSchedulerProvider,
                              javax.a.a_2<Scheduler> uiSchedulerProvider,
                              javax.a.a_2<ContentDownloadManager> downloadManagerProvider,
                              javax.a.a_2<UserSubscriptionCache> cacheManagerProvider,
                              javax.a.a_2<Application> applicationProvider,
                              javax.a.a_2<AnalyticsTracker> analyticsManagerProvider,
                              javax.a.a_2<UserSession> userHandlerProvider,
                              javax.a.a_2<AppConfigStore> fragmentHandlerProvider,
                              javax.a.a_2<ContentHandler> contentHandlerProvider,
                              javax.a.a_2<PlaybackLauncher> castHandlerProvider,
                              javax.a.a_2<ImageUrlBuilder> subscriptionManagerProvider,
                              javax.a.a_2<Gson> gsonProvider,
                              javax.a.a_2<ProfileApi> playbackSessionProvider) {
        this.userSession = mainApiProvider;
        this.ioScheduler = ioSchedulerProvider;
        this.uiScheduler = uiSchedulerProvider;
        this.downloadManager = downloadManagerProvider;
        this.cacheManager = cacheManagerProvider;
        this.application = applicationProvider;
        this.analyticsManager = analyticsManagerProvider;
        this.userHandler = userHandlerProvider;
        this.fragmentHandler = fragmentHandlerProvider;
        this.contentHandler = contentHandlerProvider;
        this.castHandler = castHandlerProvider;
        this.subscriptionManager = subscriptionManagerProvider;
        this.gson = gsonProvider;
        this.playbackSession = playbackSessionProvider;
    }

    /**
     * Makes a new presenter on every call, and each provider is asked again each time.
     */
    public MovieDetailsPresenter createPresenter() {
        // Twelve values go through the constructor; the Gson, ProfileApi and a second UserSession
        // value are set afterwards by PresenterInjector2.
        MovieDetailsPresenter presenter = new MovieDetailsPresenter(
                this.userSession.b(),
                this.ioScheduler.b(),
                this.uiScheduler.b(),
                this.downloadManager.b(),
                this.cacheManager.b(),
                this.application.b(),
                this.analyticsManager.b(),
                this.userHandler.b(),
                this.fragmentHandler.b(),
                this.contentHandler.b(),
                this.castHandler.b(),
                this.subscriptionManager.b());
        // These setters run after construction, so the presenter's constructor cannot rely on the
        // values they set.
        PresenterInjector2.setGson(presenter, this.gson.b());
        PresenterInjector2.setDataRepository(presenter, this.playbackSession.b());
        // The UserSession provider is read a second time here, so the presenter receives two
        // values from the same provider.
        PresenterInjector2.setUserHandler(presenter, this.userHandler.b());
        return presenter;
    }

    /**
     * Static entry point with the same argument order as the constructor; swapping the two
     * Scheduler providers would still compile but would exchange io and ui.
     */
    public static DetailPresenterFactory create(javax.a.a_2<MainApi> mainApiProvider,
                                                         javax.a.a_2<Scheduler> ioSchedulerProvider,
                                                         javax.a.a_2<Scheduler> uiSchedulerProvider,
                                                         javax.a.a_2<ContentDownloadManager> downloadManagerProvider,
                                                         javax.a.a_2<UserSubscriptionCache> cacheManagerProvider,
                                                         javax.a.a_2<Application> applicationProvider,
                                                         javax.a.a_2<AnalyticsTracker> analyticsManagerProvider,
                                                         javax.a.a_2<UserSession> userHandlerProvider,
                                                         javax.a.a_2<AppConfigStore> fragmentHandlerProvider,
                                                         javax.a.a_2<ContentHandler> contentHandlerProvider,
                                                         javax.a.a_2<PlaybackLauncher> castHandlerProvider,
                                                         javax.a.a_2<ImageUrlBuilder> subscriptionManagerProvider,
                                                         javax.a.a_2<Gson> gsonProvider,
                                                         javax.a.a_2<ProfileApi> playbackSessionProvider) {
        return new DetailPresenterFactory(mainApiProvider,
                ioSchedulerProvider,
                uiSchedulerProvider,
                downloadManagerProvider,
                cacheManagerProvider,
                applicationProvider,
                analyticsManagerProvider,
                userHandlerProvider,
                fragmentHandlerProvider,
                contentHandlerProvider,
                castHandlerProvider,
                subscriptionManagerProvider,
                gsonProvider,
                playbackSessionProvider);
    }

    /**
     * Provider entry point; it delegates to createPresenter, so every call yields a new presenter.
     */
    @Override
    public Object b() {
        return createPresenter();
    }
}
