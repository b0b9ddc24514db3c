/*
 * Builds MovieDetailsPresenter instances as a Dagger Factory. It holds one Provider per
 * dependency, and each get calls every Provider, constructs a presenter with twelve of the values
 * and then sets three base-presenter fields through BasePresenterInjector. The static create only
 * wraps the providers in a new factory, so no presenter exists until get is called. Several field
 * names do not match the types they hold, so the constructor's parameter names are the better
 * guide to each field's content.
 */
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
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MovieDetailsPresenterFactory implements Factory<MovieDetailsPresenter> {
    /**
     * Holds the MainApi provider, which becomes the first constructor argument.
     */
    private final Provider<MainApi> userSession;
    private final Provider<Scheduler> ioScheduler;
    private final Provider<Scheduler> uiScheduler;
    private final Provider<ContentDownloadManager> downloadManager;
    private final Provider<UserSubscriptionCache> cacheManager;
    private final Provider<Application> application;
    private final Provider<AnalyticsTracker> analyticsManager;
    /**
     * Read twice per presenter, once for the constructor and once for setUserHandler; whether both
     * are the same object depends on the Provider's scope.
     */
    private final Provider<UserSession> userHandler;
    /**
     * Holds the AppConfigStore provider, the ninth constructor argument.
     */
    private final Provider<AppConfigStore> fragmentHandler;
    private final Provider<ContentHandler> contentHandler;
    /**
     * Holds the PlaybackLauncher provider, the eleventh constructor argument.
     */
    private final Provider<PlaybackLauncher> castHandler;
    /**
     * Holds the ImageUrlBuilder provider, the last constructor argument.
     */
    private final Provider<ImageUrlBuilder> subscriptionManager;
    private final Provider<Gson> gson;
    /**
     * Holds the ProfileApi provider, whose value goes to setDataRepository.
     */
    private final Provider<ProfileApi> playbackSession;

    /**
     * Only stores the providers and calls none of them, so dependencies are resolved separately
     * for each presenter.
     */
    public MovieDetailsPresenterFactory(Provider<MainApi> mainApiProvider,
                              Provider<Scheduler> ioSchedulerProvider,
                              Provider<Scheduler> uiSchedulerProvider,
                              Provider<ContentDownloadManager> downloadManagerProvider,
                              Provider<UserSubscriptionCache> cacheManagerProvider,
                              Provider<Application> applicationProvider,
                              Provider<AnalyticsTracker> analyticsManagerProvider,
                              Provider<UserSession> userHandlerProvider,
                              Provider<AppConfigStore> fragmentHandlerProvider,
                              Provider<ContentHandler> contentHandlerProvider,
                              Provider<PlaybackLauncher> castHandlerProvider,
                              Provider<ImageUrlBuilder> subscriptionManagerProvider,
                              Provider<Gson> gsonProvider,
                              Provider<ProfileApi> playbackSessionProvider) {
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

    public MovieDetailsPresenter createPresenter() {
        // Twelve values go through the constructor; the Gson, ProfileApi and a second UserSession
        // value are set afterwards by BasePresenterInjector.
        MovieDetailsPresenter presenter = new MovieDetailsPresenter(
                this.userSession.get(),
                this.ioScheduler.get(),
                this.uiScheduler.get(),
                this.downloadManager.get(),
                this.cacheManager.get(),
                this.application.get(),
                this.analyticsManager.get(),
                this.userHandler.get(),
                this.fragmentHandler.get(),
                this.contentHandler.get(),
                this.castHandler.get(),
                this.subscriptionManager.get());
        // These values are set only after the constructor returns, so nothing in the constructor
        // can use them.
        BasePresenterInjector.setGson(presenter, this.gson.get());
        BasePresenterInjector.setDataRepository(presenter, this.playbackSession.get());
        BasePresenterInjector.setUserHandler(presenter, this.userHandler.get());
        return presenter;
    }

    /**
     * Does the same as calling the constructor; it resolves none of the providers.
     */
    public static MovieDetailsPresenterFactory create(Provider<MainApi> mainApiProvider,
                                                         Provider<Scheduler> ioSchedulerProvider,
                                                         Provider<Scheduler> uiSchedulerProvider,
                                                         Provider<ContentDownloadManager> downloadManagerProvider,
                                                         Provider<UserSubscriptionCache> cacheManagerProvider,
                                                         Provider<Application> applicationProvider,
                                                         Provider<AnalyticsTracker> analyticsManagerProvider,
                                                         Provider<UserSession> userHandlerProvider,
                                                         Provider<AppConfigStore> fragmentHandlerProvider,
                                                         Provider<ContentHandler> contentHandlerProvider,
                                                         Provider<PlaybackLauncher> castHandlerProvider,
                                                         Provider<ImageUrlBuilder> subscriptionManagerProvider,
                                                         Provider<Gson> gsonProvider,
                                                         Provider<ProfileApi> playbackSessionProvider) {
        return new MovieDetailsPresenterFactory(mainApiProvider,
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

    @Override
    public MovieDetailsPresenter get() {
        return createPresenter();
    }
}
