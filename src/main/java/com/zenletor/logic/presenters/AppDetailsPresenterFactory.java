/*
 * Builds AppDetailsPresenter for Dagger. The constructor stores eleven providers, and get()
 * delegates to createPresenter. createPresenter passes eight provider values to the presenter's
 * constructor in parameter order, then gives Gson, ProfileApi and UserSession to
 * BasePresenterInjector for the new instance. Each get() call builds a new presenter. The static
 * newInstance takes the eight values directly and returns a presenter, not a factory.
 */
package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.StorageHelper;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.drm.DrmManager;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppDetailsPresenterFactory implements Factory<AppDetailsPresenter> {
  private Provider<AnalyticsTracker> analyticsTrackerProvider;
  private Provider<LocationSource> locationSourceProvider;
  private Provider<DrmManager> drmManagerProvider;
  private Provider<Application> applicationProvider;
  private Provider<ContentDownloadManager> downloadManagerProvider;
  private Provider<StorageHelper> storageHelperProvider;
  /**
   * ioSchedulerProvider must stay ahead of mainSchedulerProvider, matching the presenter's
   * parameters. Both are Provider<Scheduler>, so a swap would still compile.
   */
  private Provider<Scheduler> ioSchedulerProvider;
  private Provider<Scheduler> mainSchedulerProvider;
  /**
   * These three providers are used only by the injector calls after construction, never by the
   * presenter's constructor.
   */
  private Provider<Gson> gsonProvider;
  private Provider<ProfileApi> profileApiProvider;
  private Provider<UserSession> userSessionProvider;

  public AppDetailsPresenterFactory(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LocationSource> locationSourceProvider,
      Provider<DrmManager> drmManagerProvider,
      Provider<Application> applicationProvider,
      Provider<ContentDownloadManager> downloadManagerProvider,
      Provider<StorageHelper> storageHelperProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> profileApiProvider,
      Provider<UserSession> userSessionProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.locationSourceProvider = locationSourceProvider;
    this.drmManagerProvider = drmManagerProvider;
    this.applicationProvider = applicationProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.storageHelperProvider = storageHelperProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.gsonProvider = gsonProvider;
    this.profileApiProvider = profileApiProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override public AppDetailsPresenter get() {
    return createPresenter();
  }

  public AppDetailsPresenter createPresenter() {
    // Each provider is queried once here. Whether the objects are new or shared with other
    // presenters depends on each binding's scope.
    AppDetailsPresenter instance = new AppDetailsPresenter(analyticsTrackerProvider.get(), locationSourceProvider.get(), drmManagerProvider.get(), applicationProvider.get(), downloadManagerProvider.get(), storageHelperProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get());
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    BasePresenterInjector.setDataRepository(instance, profileApiProvider.get());
    BasePresenterInjector.setUserHandler(instance, userSessionProvider.get());
    return instance;
  }

  /**
   * Unlike createPresenter, this skips the three BasePresenterInjector calls, so a presenter made
   * here receives no Gson, ProfileApi or UserSession through them.
   */
  public static AppDetailsPresenter newInstance(AnalyticsTracker analyticsTracker,
                                                LocationSource locationSource, DrmManager drmManager,
                                                Application application,
                                                ContentDownloadManager downloadManager,
                                                StorageHelper storageHelper, Scheduler ioScheduler,
                                                Scheduler mainScheduler) {
    return new AppDetailsPresenter(analyticsTracker, locationSource, drmManager, application, downloadManager, storageHelper, ioScheduler, mainScheduler);
  }
}
