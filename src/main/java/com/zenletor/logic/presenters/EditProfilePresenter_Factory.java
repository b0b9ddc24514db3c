/*
 * Builds EditProfilePresenter for Dagger: get() pulls a value from each provider, passes eight of
 * them to the constructor, then sets the base presenter's Gson, data repository and user handler
 * through BasePresenterInjector. The session and profile API providers are each queried twice per
 * get(), so the constructor and the injected members share one object only if those providers
 * return a shared instance. create() just stores the providers; nothing is resolved until get().
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.UserSession;
import com.zenletor.drm.DrmManager;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class EditProfilePresenter_Factory implements Factory<EditProfilePresenter> {
  private final Provider<UserSession> sessionProvider;

  private final Provider<ProfileApi> profileServiceProvider;

  /**
   * Its scheduler becomes the presenter's subscribeScheduler, because of its position in the
   * constructor call.
   */
  private final Provider<Scheduler> ioSchedulerProvider;

  /**
   * Its scheduler becomes the presenter's observeScheduler.
   */
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<AuthApi> authServiceProvider;

  private final Provider<DrmManager> settingsProvider;

  private final Provider<AppConfigStore> cacheManagerProvider;

  /**
   * Used only for the post-construction injection, not by the constructor.
   */
  private final Provider<Gson> gsonProvider;

  public EditProfilePresenter_Factory(
      Provider<UserSession> sessionProvider,
      Provider<ProfileApi> profileServiceProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<AuthApi> authServiceProvider,
      Provider<DrmManager> settingsProvider,
      Provider<AppConfigStore> cacheManagerProvider,
      Provider<Gson> gsonProvider) {
    this.sessionProvider = sessionProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.analyticsProvider = analyticsProvider;
    this.authServiceProvider = authServiceProvider;
    this.settingsProvider = settingsProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public EditProfilePresenter get() {
    EditProfilePresenter instance =
        new EditProfilePresenter(
            sessionProvider.get(),
            profileServiceProvider.get(),
            ioSchedulerProvider.get(),
            mainSchedulerProvider.get(),
            analyticsProvider.get(),
            authServiceProvider.get(),
            settingsProvider.get(),
            cacheManagerProvider.get());
    // These setters run after construction, so the base members they set are not available inside
    // the constructor.
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    // The same ProfileApi type serves both as the presenter's profile service and as the base data
    // repository.
    BasePresenterInjector.setDataRepository(instance, profileServiceProvider.get());
    BasePresenterInjector.setUserHandler(instance, sessionProvider.get());
    return instance;
  }

  public static EditProfilePresenter_Factory create(
      Provider<UserSession> sessionProvider,
      Provider<ProfileApi> profileServiceProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<AuthApi> authServiceProvider,
      Provider<DrmManager> settingsProvider,
      Provider<AppConfigStore> cacheManagerProvider,
      Provider<Gson> gsonProvider) {
    return new EditProfilePresenter_Factory(
        sessionProvider,
        profileServiceProvider,
        ioSchedulerProvider,
        mainSchedulerProvider,
        analyticsProvider,
        authServiceProvider,
        settingsProvider,
        cacheManagerProvider,
        gsonProvider);
  }
}
