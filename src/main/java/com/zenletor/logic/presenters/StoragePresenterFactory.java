package com.zenletor.logic.presenters;

import android.content.Context;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.PlayerController2;
import com.zenletor.core.ui.UserSession;
import com.zenletor.drm.DrmManager;
import com.zenletor.logic.FacebookModule;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import io.reactivex.Scheduler;

/**
 * Builds FacebookLoginPresenter2 from thirteen providers; every b() call makes a fresh presenter.
 */
public final class StoragePresenterFactory implements b.a.b_2<FacebookLoginPresenter2> {
  private final javax.a.a_2<UserSession> userSessionProvider;
  private final javax.a.a_2<MainApi> mainApiProvider;
  private final javax.a.a_2<AuthApi> authApiProvider;
  private final javax.a.a_2<FacebookModule> facebookModuleProvider;
  private final javax.a.a_2<Scheduler> ioSchedulerProvider;
  private final javax.a.a_2<Scheduler> mainSchedulerProvider;
  private final javax.a.a_2<PlayerController2> playerControllerProvider;
  private final javax.a.a_2<AnalyticsTracker> analyticsTrackerProvider;
  private final javax.a.a_2<DrmManager> drmManagerProvider;
  private final javax.a.a_2<Context> contextProvider;
  private final javax.a.a_2<UserSubscriptionCache> subscriptionCacheProvider;
  private final javax.a.a_2<Gson> gsonProvider;
  private final javax.a.a_2<ProfileApi> profileApiProvider;

  @Override public Object b() {
    return createPresenter();
  }

  public StoragePresenterFactory(
      javax.a.a_2<UserSession> userSessionProvider,
      javax.a.a_2<MainApi> mainApiProvider,
      javax.a.a_2<AuthApi> authApiProvider,
      javax.a.a_2<FacebookModule> facebookModuleProvider,
      javax.a.a_2<Scheduler> ioSchedulerProvider,
      javax.a.a_2<Scheduler> mainSchedulerProvider,
      javax.a.a_2<PlayerController2> playerControllerProvider,
      javax.a.a_2<AnalyticsTracker> analyticsTrackerProvider,
      javax.a.a_2<DrmManager> drmManagerProvider,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<UserSubscriptionCache> subscriptionCacheProvider,
      javax.a.a_2<Gson> gsonProvider,
      javax.a.a_2<ProfileApi> profileApiProvider) {
    this.userSessionProvider = userSessionProvider;
    this.mainApiProvider = mainApiProvider;
    this.authApiProvider = authApiProvider;
    this.facebookModuleProvider = facebookModuleProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.playerControllerProvider = playerControllerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.drmManagerProvider = drmManagerProvider;
    this.contextProvider = contextProvider;
    this.subscriptionCacheProvider = subscriptionCacheProvider;
    this.gsonProvider = gsonProvider;
    this.profileApiProvider = profileApiProvider;
  }

  public FacebookLoginPresenter2 createPresenter() {
    // Argument order must match the FacebookLoginPresenter2 constructor exactly; the two Scheduler
    // providers have the same type, so the compiler will not catch a swap.
    FacebookLoginPresenter2 instance = new FacebookLoginPresenter2(
        userSessionProvider.b(),
        mainApiProvider.b(),
        authApiProvider.b(),
        facebookModuleProvider.b(),
        ioSchedulerProvider.b(),
        mainSchedulerProvider.b(),
        playerControllerProvider.b(),
        analyticsTrackerProvider.b(),
        drmManagerProvider.b(),
        contextProvider.b(),
        subscriptionCacheProvider.b());
    // Gson and ProfileApi are injected after construction rather than through the constructor.
    PresenterInjector2.setGson(instance, gsonProvider.b());
    PresenterInjector2.setDataRepository(instance, profileApiProvider.b());
    // userSessionProvider is read twice, once for the constructor and once here; the two values
    // are the same object only if the provider returns one shared instance.
    PresenterInjector2.setUserHandler(instance, userSessionProvider.b());
    return instance;
  }

  /**
   * Returns a factory, not a presenter, unlike the newInstance methods of the other factories
   * shown.
   */
  public static StoragePresenterFactory newInstance(
      javax.a.a_2<UserSession> userSessionProvider,
      javax.a.a_2<MainApi> mainApiProvider,
      javax.a.a_2<AuthApi> authApiProvider,
      javax.a.a_2<FacebookModule> facebookModuleProvider,
      javax.a.a_2<Scheduler> ioSchedulerProvider,
      javax.a.a_2<Scheduler> mainSchedulerProvider,
      javax.a.a_2<PlayerController2> playerControllerProvider,
      javax.a.a_2<AnalyticsTracker> analyticsTrackerProvider,
      javax.a.a_2<DrmManager> drmManagerProvider,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<UserSubscriptionCache> subscriptionCacheProvider,
      javax.a.a_2<Gson> gsonProvider,
      javax.a.a_2<ProfileApi> profileApiProvider) {
    return new StoragePresenterFactory(
        userSessionProvider, mainApiProvider, authApiProvider, facebookModuleProvider, ioSchedulerProvider, mainSchedulerProvider, playerControllerProvider, analyticsTrackerProvider, drmManagerProvider, contextProvider, subscriptionCacheProvider, gsonProvider, profileApiProvider);
  }
}
