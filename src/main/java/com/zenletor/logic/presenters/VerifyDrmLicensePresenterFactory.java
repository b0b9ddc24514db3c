/*
 * Creates VerifyDrmLicensePresenter instances for Dagger. get() takes a value from each of the
 * seven providers the constructor needs and builds a new presenter. It then applies gson, the
 * profile api and the session through BasePresenterInjector. newInstance takes plain values and
 * returns a presenter with only its constructor arguments set. The factory holds nothing but its
 * providers.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.drm.DrmManager;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Only seven dependencies go to the constructor. Gson, the profile api and the session are set
 * after construction through BasePresenterInjector.
 */
public final class VerifyDrmLicensePresenterFactory implements Factory<VerifyDrmLicensePresenter> {
  private Provider<DrmManager> drmManagerProvider;

  private Provider<ContentDownloadManager> downloadManagerProvider;

  private Provider<UserSubscriptionCache> subscriptionInfoProviderProvider;

  private Provider<AnalyticsTracker> analyticsManagerProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> uiSchedulerProvider;

  private Provider<MainApi> mobileServiceProvider;

  /**
   * Together with the two providers below, this one is read only for the BasePresenterInjector
   * setters in get(); the presenter's constructor takes none of the three.
   */
  private Provider<Gson> gsonProvider;

  private Provider<ProfileApi> userProfileServiceProvider;

  private Provider<UserSession> userSessionProvider;

  public VerifyDrmLicensePresenterFactory(
      Provider<DrmManager> drmManagerProvider,
      Provider<ContentDownloadManager> downloadManagerProvider,
      Provider<UserSubscriptionCache> subscriptionInfoProviderProvider,
      Provider<AnalyticsTracker> analyticsManagerProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<MainApi> mobileServiceProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> userProfileServiceProvider,
      Provider<UserSession> userSessionProvider) {
    this.drmManagerProvider = drmManagerProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.subscriptionInfoProviderProvider = subscriptionInfoProviderProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
    this.mobileServiceProvider = mobileServiceProvider;
    this.gsonProvider = gsonProvider;
    this.userProfileServiceProvider = userProfileServiceProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public VerifyDrmLicensePresenter get() {
    // Arguments are passed in the constructor's order. The two Scheduler providers share one type,
    // so swapping them would still compile while swapping io and ui.
    VerifyDrmLicensePresenter instance = new VerifyDrmLicensePresenter(
        drmManagerProvider.get(),
        downloadManagerProvider.get(),
        subscriptionInfoProviderProvider.get(),
        analyticsManagerProvider.get(),
        ioSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        mobileServiceProvider.get()
    );
    // Runs on the finished instance; the constructor shown reads none of these three values.
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    BasePresenterInjector.setDataRepository(instance, userProfileServiceProvider.get());
    BasePresenterInjector.setUserHandler(instance, userSessionProvider.get());
    return instance;
  }

  /**
   * Builds the presenter without running the three BasePresenterInjector setters, so a caller of this
   * method must set gson, the profile api and the session itself before use.
   */
  public static VerifyDrmLicensePresenter newInstance(
      DrmManager drmManager,
      ContentDownloadManager contentDownloadManager,
      UserSubscriptionCache subscriptionInfoProvider,
      AnalyticsTracker analyticsManager,
      Scheduler ioScheduler,
      Scheduler uiScheduler,
      MainApi mobileService) {
    // Uses the same argument order as get(), but no provider is involved.
    return new VerifyDrmLicensePresenter(
        drmManager,
        contentDownloadManager,
        subscriptionInfoProvider,
        analyticsManager,
        ioScheduler,
        uiScheduler,
        mobileService
    );
  }
}
