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

/**
 * Builds AppDetailsPresenter from providers; each b() call returns a new presenter.
 */
public final class AppDetailsPresenterFactory implements b.a.b_2<AppDetailsPresenter> {
  private javax.a.a_2<AnalyticsTracker> analyticsTrackerProvider;
  private javax.a.a_2<LocationSource> locationSourceProvider;
  private javax.a.a_2<DrmManager> drmManagerProvider;
  private javax.a.a_2<Application> applicationProvider;
  private javax.a.a_2<ContentDownloadManager> downloadManagerProvider;
  private javax.a.a_2<StorageHelper> storageHelperProvider;
  private javax.a.a_2<Scheduler> ioSchedulerProvider;
  private javax.a.a_2<Scheduler> mainSchedulerProvider;
  private javax.a.a_2<Gson> gsonProvider;
  private javax.a.a_2<ProfileApi> profileApiProvider;
  private javax.a.a_2<UserSession> userSessionProvider;

  @Override public Object b() {
    return createPresenter();
  }

  public AppDetailsPresenter createPresenter() {
    // The io and main schedulers share a type, so swapping them here would compile without error.
    AppDetailsPresenter instance = new AppDetailsPresenter(analyticsTrackerProvider.b(), locationSourceProvider.b(), drmManagerProvider.b(), applicationProvider.b(), downloadManagerProvider.b(), storageHelperProvider.b(), ioSchedulerProvider.b(), mainSchedulerProvider.b());
    // These three values are injected after construction; the constructor runs without them.
    PresenterInjector2.setGson(instance, gsonProvider.b());
    PresenterInjector2.setDataRepository(instance, profileApiProvider.b());
    PresenterInjector2.setUserHandler(instance, userSessionProvider.b());
    return instance;
  }

  /**
   * Builds the presenter with no field injection, so Gson, data repository and user handler stay
   * unset.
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
