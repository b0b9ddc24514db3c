/*
 * Assembles AlreadyMemberPresenter instances for Dagger. The constructor stores thirteen
 * providers, and get() delegates to createPresenter. createPresenter pulls one value from each
 * provider, passes eleven of them to the presenter's constructor, then hands Gson, ProfileApi and
 * a second UserSession value to BasePresenterInjector for the same instance. No presenter is
 * cached, so each get() builds a new one, and each provider's binding decides whether the
 * dependencies inside are shared. newInstance is a static shortcut that returns a factory, not a
 * presenter, over the same thirteen providers.
 */
package com.zenletor.logic.presenters;

import android.content.Context;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.core.ui.UserSession;
import com.zenletor.drm.DrmManager;
import com.zenletor.logic.FacebookModule;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds AlreadyMemberPresenter from thirteen providers; every b() call makes a fresh presenter.
 */
public final class AlreadyMemberPresenterFactory implements Factory<AlreadyMemberPresenter> {
  private final Provider<UserSession> userSessionProvider;
  private final Provider<MainApi> mainApiProvider;
  private final Provider<AuthApi> authApiProvider;
  private final Provider<FacebookModule> facebookModuleProvider;
  /**
   * The two Scheduler providers share one type, so only their position tells the I/O scheduler
   * from the main-thread one. The same order is repeated in the constructor, in newInstance and in
   * createPresenter.
   */
  private final Provider<Scheduler> ioSchedulerProvider;
  private final Provider<Scheduler> mainSchedulerProvider;
  private final Provider<PushNotificationManager> playerControllerProvider;
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;
  private final Provider<DrmManager> drmManagerProvider;
  private final Provider<Context> contextProvider;
  private final Provider<UserSubscriptionCache> subscriptionCacheProvider;
  /**
   * gsonProvider and profileApiProvider are not constructor arguments; createPresenter reads them
   * only for the injector calls after construction.
   */
  private final Provider<Gson> gsonProvider;
  private final Provider<ProfileApi> profileApiProvider;

  /**
   * Factory.get() only delegates, so get() and createPresenter() give the same result: a new
   * presenter with all three injector calls applied.
   */
  @Override public AlreadyMemberPresenter get() {
    return createPresenter();
  }

  public AlreadyMemberPresenterFactory(
      Provider<UserSession> userSessionProvider,
      Provider<MainApi> mainApiProvider,
      Provider<AuthApi> authApiProvider,
      Provider<FacebookModule> facebookModuleProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<PushNotificationManager> playerControllerProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<DrmManager> drmManagerProvider,
      Provider<Context> contextProvider,
      Provider<UserSubscriptionCache> subscriptionCacheProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> profileApiProvider) {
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

  public AlreadyMemberPresenter createPresenter() {
    // Argument order must match the AlreadyMemberPresenter constructor exactly; the two Scheduler
    // providers have the same type, so the compiler will not catch a swap.
    AlreadyMemberPresenter instance = new AlreadyMemberPresenter(
        userSessionProvider.get(),
        mainApiProvider.get(),
        authApiProvider.get(),
        facebookModuleProvider.get(),
        ioSchedulerProvider.get(),
        mainSchedulerProvider.get(),
        playerControllerProvider.get(),
        analyticsTrackerProvider.get(),
        drmManagerProvider.get(),
        contextProvider.get(),
        subscriptionCacheProvider.get());
    // These calls run after the constructor has returned, on the same instance, so the constructor
    // runs before these three values are passed to BasePresenterInjector.
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    BasePresenterInjector.setDataRepository(instance, profileApiProvider.get());
    // userSessionProvider is queried a second time here. With an unscoped javax.inject Provider
    // this call may return a different UserSession object than the one given to the constructor; a
    // scoped binding returns the same one.
    BasePresenterInjector.setUserHandler(instance, userSessionProvider.get());
    return instance;
  }

  public static AlreadyMemberPresenterFactory newInstance(
      Provider<UserSession> userSessionProvider,
      Provider<MainApi> mainApiProvider,
      Provider<AuthApi> authApiProvider,
      Provider<FacebookModule> facebookModuleProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<PushNotificationManager> playerControllerProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<DrmManager> drmManagerProvider,
      Provider<Context> contextProvider,
      Provider<UserSubscriptionCache> subscriptionCacheProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> profileApiProvider) {
    // Argument order must match the constructor's parameter order, above all for the two Scheduler
    // providers, which the compiler cannot tell apart.
    return new AlreadyMemberPresenterFactory(
        userSessionProvider, mainApiProvider, authApiProvider, facebookModuleProvider, ioSchedulerProvider, mainSchedulerProvider, playerControllerProvider, analyticsTrackerProvider, drmManagerProvider, contextProvider, subscriptionCacheProvider, gsonProvider, profileApiProvider);
  }
}
