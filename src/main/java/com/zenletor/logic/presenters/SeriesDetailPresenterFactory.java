/*
 * Dagger factory that builds a new SeriesDetailPresenter on each get() from thirteen providers.
 * Eleven values go to the constructor, and Gson and the ProfileApi are set afterwards through
 * BasePresenterInjector. The UserSession provider is read twice, once for the constructor and once
 * for setUserHandler, so whether both receive the same object depends on how that provider is
 * scoped. newInstance builds a presenter directly from ready values and runs none of the injector
 * setters.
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
import com.zenletor.logic.support.ImageUrlBuilder;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class SeriesDetailPresenterFactory implements Factory<SeriesDetailPresenter> {
  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> uiSchedulerProvider;

  private Provider<UserSession> userSessionProvider;

  private Provider<ContentDownloadManager> downloadManagerProvider;

  private Provider<AnalyticsTracker> analyticsProvider;

  private Provider<Application> applicationProvider;

  private Provider<AppConfigStore> configStoreProvider;

  private Provider<ContentHandler> contentHandlerProvider;

  private Provider<PlaybackLauncher> playbackLauncherProvider;

  private Provider<MainApi> mainApiProvider;

  private Provider<ImageUrlBuilder> imageUrlBuilderProvider;

  private Provider<Gson> gsonProvider;

  private Provider<ProfileApi> profileApiProvider;

  /**
   * The io scheduler precedes the ui scheduler both in this parameter list and in the presenter
   * constructor, the reverse of MobileLoginFlowPresenterFactory.
   */
  public SeriesDetailPresenterFactory(
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<UserSession> userSessionProvider,
      Provider<ContentDownloadManager> downloadManagerProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<Application> applicationProvider,
      Provider<AppConfigStore> configStoreProvider,
      Provider<ContentHandler> contentHandlerProvider,
      Provider<PlaybackLauncher> playbackLauncherProvider,
      Provider<MainApi> mainApiProvider,
      Provider<ImageUrlBuilder> imageUrlBuilderProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> profileApiProvider) {
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
    this.userSessionProvider = userSessionProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.applicationProvider = applicationProvider;
    this.configStoreProvider = configStoreProvider;
    this.contentHandlerProvider = contentHandlerProvider;
    this.playbackLauncherProvider = playbackLauncherProvider;
    this.mainApiProvider = mainApiProvider;
    this.imageUrlBuilderProvider = imageUrlBuilderProvider;
    this.gsonProvider = gsonProvider;
    this.profileApiProvider = profileApiProvider;
  }

  @Override
  public SeriesDetailPresenter get() {
    return provideInstance();
  }

  public SeriesDetailPresenter provideInstance() {
    // Arguments follow the presenter constructor's order, which starts with the user session
    // rather than the schedulers; providers are read in that order, with one get() each.
    SeriesDetailPresenter instance = new SeriesDetailPresenter(userSessionProvider.get(), ioSchedulerProvider.get(), uiSchedulerProvider.get(), downloadManagerProvider.get(), analyticsProvider.get(), applicationProvider.get(), configStoreProvider.get(), contentHandlerProvider.get(), playbackLauncherProvider.get(), mainApiProvider.get(), imageUrlBuilderProvider.get());
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    // The ProfileApi provider fills the data repository slot, separate from the MainApi passed to
    // the constructor.
    BasePresenterInjector.setDataRepository(instance, profileApiProvider.get());
    BasePresenterInjector.setUserHandler(instance, userSessionProvider.get());
    return instance;
  }

  /**
   * Unlike get(), this method sets no Gson, data repository or user handler on the result; a
   * caller needs BasePresenterInjector for those.
   */
  public static SeriesDetailPresenter newInstance(UserSession userSession, Scheduler ioScheduler, Scheduler uiScheduler, ContentDownloadManager downloadManager, AnalyticsTracker analytics, Application application, AppConfigStore configStore, ContentHandler contentHandler, PlaybackLauncher playbackLauncher, MainApi mainApi, ImageUrlBuilder imageUrlBuilder) {
    return new SeriesDetailPresenter(userSession, ioScheduler, uiScheduler, downloadManager, analytics, application, configStore, contentHandler, playbackLauncher, mainApi, imageUrlBuilder);
  }
}
