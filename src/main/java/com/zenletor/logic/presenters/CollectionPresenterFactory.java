/*
 * Creates CollectionPresenter instances for Dagger. Each get() constructs a fresh presenter from
 * eight providers, then sets Gson, ProfileApi and UserSession through BasePresenterInjector. The
 * UserSession only goes through the injector and is never passed to the constructor. The static
 * create takes just the eight constructor values and sets none of the injected members.
 */
package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.support.ImageUrlBuilder;

import dagger.internal.Factory;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class CollectionPresenterFactory implements Factory<CollectionPresenter> {
  private Provider<AnalyticsTracker> analyticsManagerProvider;

  private Provider<Application> applicationProvider;

  private Provider<AppConfigStore> uiHandlerProvider;

  private Provider<ContentDownloadManager> contentDownloadManagerProvider;

  private Provider<ContentHandler> contentHandlerProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> uiSchedulerProvider;

  private Provider<ImageUrlBuilder> cdnImageProvider;

  private Provider<Gson> gsonProvider;

  /**
   * Its ProfileApi is handed to setDataRepository.
   */
  private Provider<ProfileApi> subscriptionHandlerProvider;

  /**
   * Used only for setUserHandler, not as a constructor argument.
   */
  private Provider<UserSession> userManagerProvider;

  public CollectionPresenterFactory(
      Provider<AnalyticsTracker> analyticsManagerProvider,
      Provider<Application> applicationProvider,
      Provider<AppConfigStore> uiHandlerProvider,
      Provider<ContentDownloadManager> contentDownloadManagerProvider,
      Provider<ContentHandler> contentHandlerProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<ImageUrlBuilder> cdnImageProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> subscriptionHandlerProvider,
      Provider<UserSession> userManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.applicationProvider = applicationProvider;
    this.uiHandlerProvider = uiHandlerProvider;
    this.contentDownloadManagerProvider = contentDownloadManagerProvider;
    this.contentHandlerProvider = contentHandlerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
    this.cdnImageProvider = cdnImageProvider;
    this.gsonProvider = gsonProvider;
    this.subscriptionHandlerProvider = subscriptionHandlerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  /**
   * Every call returns a new presenter; no instance is kept.
   */
  @Override
  public CollectionPresenter get() {
    return newPresenter();
  }

  public CollectionPresenter newPresenter() {
    // Argument order must follow the CollectionPresenter constructor. ioScheduler and uiScheduler
    // are both Scheduler, so swapping them would compile and put each kind of work on the other
    // scheduler.
    CollectionPresenter presenter =
        new CollectionPresenter(
            analyticsManagerProvider.get(),
            applicationProvider.get(),
            uiHandlerProvider.get(),
            contentDownloadManagerProvider.get(),
            contentHandlerProvider.get(),
            ioSchedulerProvider.get(),
            uiSchedulerProvider.get(),
            cdnImageProvider.get());
    // These members are set only after construction, so the constructor body cannot rely on them.
    BasePresenterInjector.setGson(presenter, gsonProvider.get());
    BasePresenterInjector.setDataRepository(presenter, subscriptionHandlerProvider.get());
    BasePresenterInjector.setUserHandler(presenter, userManagerProvider.get());
    return presenter;
  }

  /**
   * For callers that supply the values directly. Presenters made here lack the three members that
   * newPresenter sets.
   */
  public static CollectionPresenter create(
      AnalyticsTracker analyticsManager,
      Application application,
      AppConfigStore uiHandler,
      ContentDownloadManager contentDownloadManager,
      ContentHandler contentHandler,
      Scheduler ioScheduler,
      Scheduler uiScheduler,
      ImageUrlBuilder cdnImage) {
    return new CollectionPresenter(
        analyticsManager,
        application,
        uiHandler,
        contentDownloadManager,
        contentHandler,
        ioScheduler,
        uiScheduler,
        cdnImage);
  }
}
