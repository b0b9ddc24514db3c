/*
 * Builds a new FacebookLoginPresenter for Dagger on each get() or newInstance() call. It holds ten
 * providers. Eight feed the presenter constructor and the last two, plus the UserSession provider
 * again, feed the BasePresenterInjector setters. create() only wraps the providers.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.UserSession;
import com.zenletor.drm.DrmManager;
import com.zenletor.logic.FacebookModule;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;
import javax.inject.Provider;
import io.reactivex.Scheduler;

public final class FacebookLoginPresenterFactory implements Factory<FacebookLoginPresenter> {
  private final Provider<UserSession> userHandlerProvider;

  private final Provider<MainApi> loginServiceProvider;

  private final Provider<FacebookModule> facebookProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<DrmManager> trackerProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<AppConfigStore> navigatorProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ProfileApi> userStoreProvider;

  /**
   * Providers are stored unused. Note the UI scheduler provider comes before the io one here.
   */
  public FacebookLoginPresenterFactory(
      Provider<UserSession> userHandlerProvider,
      Provider<MainApi> loginServiceProvider,
      Provider<FacebookModule> facebookProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<DrmManager> trackerProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<AppConfigStore> navigatorProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> userStoreProvider) {
    this.userHandlerProvider = userHandlerProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.facebookProvider = facebookProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.trackerProvider = trackerProvider;
    this.analyticsProvider = analyticsProvider;
    this.navigatorProvider = navigatorProvider;
    this.gsonProvider = gsonProvider;
    this.userStoreProvider = userStoreProvider;
  }

  @Override
  public FacebookLoginPresenter get() {
    // Every call returns a new presenter. Each presenter registers its own Facebook login callback
    // in its constructor.
    return newInstance();
  }

  public FacebookLoginPresenter newInstance() {
    // ioScheduler is passed before uiScheduler because that is the presenter's constructor order,
    // even though this factory receives the UI provider first. Swapping them would run the link
    // request and its callbacks on the wrong schedulers.
    FacebookLoginPresenter instance =
        new FacebookLoginPresenter(
            userHandlerProvider.get(),
            loginServiceProvider.get(),
            facebookProvider.get(),
            ioSchedulerProvider.get(),
            uiSchedulerProvider.get(),
            trackerProvider.get(),
            analyticsProvider.get(),
            navigatorProvider.get());
    // Runs after construction, so the presenter's constructor cannot use these base fields.
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    BasePresenterInjector.setDataRepository(instance, userStoreProvider.get());
    // userHandlerProvider is asked a second time. The presenter's own UserSession field and the
    // base field hold the same object only if that provider returns the same instance on each
    // call.
    BasePresenterInjector.setUserHandler(instance, userHandlerProvider.get());
    return instance;
  }

  public static FacebookLoginPresenterFactory create(
      Provider<UserSession> userHandlerProvider,
      Provider<MainApi> loginServiceProvider,
      Provider<FacebookModule> facebookProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<DrmManager> trackerProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<AppConfigStore> navigatorProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> userStoreProvider) {
    // Keeps the parameter order of the constructor and invokes none of the providers.
    return new FacebookLoginPresenterFactory(
        userHandlerProvider,
        loginServiceProvider,
        facebookProvider,
        uiSchedulerProvider,
        ioSchedulerProvider,
        trackerProvider,
        analyticsProvider,
        navigatorProvider,
        gsonProvider,
        userStoreProvider);
  }
}
