/*
 * Builds a new ActorDetailsPresenter for Dagger each time one is requested. Nine providers are
 * held. Each call asks every provider once, passes six values to the presenter constructor and
 * gives the other three to BasePresenterInjector. No presenter is cached. create() only wraps the
 * providers and calls none of them.
 */
package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.support.ImageUrlBuilder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ActorDetailsPresenterFactory implements Factory<ActorDetailsPresenter> {
  private final Provider<RealmProvider> configProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppConfigStore> navigatorProvider;

  private final Provider<ContentDownloadManager> downloadManagerProvider;

  private final Provider<ImageUrlBuilder> sessionProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ProfileApi> loginStoreProvider;

  private final Provider<UserSession> userHandlerProvider;

  /**
   * Stores the providers without calling them, so no dependency is created until a presenter is
   * requested.
   */
  public ActorDetailsPresenterFactory(
      Provider<RealmProvider> configProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<Application> applicationProvider,
      Provider<AppConfigStore> navigatorProvider,
      Provider<ContentDownloadManager> downloadManagerProvider,
      Provider<ImageUrlBuilder> sessionProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> loginStoreProvider,
      Provider<UserSession> userHandlerProvider) {
    this.configProvider = configProvider;
    this.analyticsProvider = analyticsProvider;
    this.applicationProvider = applicationProvider;
    this.navigatorProvider = navigatorProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.sessionProvider = sessionProvider;
    this.gsonProvider = gsonProvider;
    this.loginStoreProvider = loginStoreProvider;
    this.userHandlerProvider = userHandlerProvider;
  }

  @Override
  public ActorDetailsPresenter get() {
    // Delegates so that Dagger's get() and direct calls to newInstance() build the presenter the
    // same way, each call producing a fresh instance.
    return newInstance();
  }

  /**
   * Constructor arguments come first, then the three shared base fields are set through
   * BasePresenterInjector. Once this returns, the presenter has all nine dependencies.
   */
  public ActorDetailsPresenter newInstance() {
    // The argument order must match ActorDetailsPresenter's constructor: the RealmProvider value
    // first and the ImageUrlBuilder value last.
    ActorDetailsPresenter instance =
        new ActorDetailsPresenter(
            configProvider.get(),
            analyticsProvider.get(),
            applicationProvider.get(),
            navigatorProvider.get(),
            downloadManagerProvider.get(),
                sessionProvider.get());
    // These setters run only after the constructor has returned, so code in the presenter's
    // constructor cannot yet use the Gson, ProfileApi or UserSession held in the base fields.
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    BasePresenterInjector.setDataRepository(instance, loginStoreProvider.get());
    BasePresenterInjector.setUserHandler(instance, userHandlerProvider.get());
    return instance;
  }

  public static ActorDetailsPresenterFactory create(
      Provider<RealmProvider> configProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<Application> applicationProvider,
      Provider<AppConfigStore> navigatorProvider,
      Provider<ContentDownloadManager> downloadManagerProvider,
      Provider<ImageUrlBuilder> sessionProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> loginStoreProvider,
      Provider<UserSession> userHandlerProvider) {
    // Static entry point equivalent to the constructor; the providers keep the same order and none
    // is invoked here.
    return new ActorDetailsPresenterFactory(
        configProvider,
        analyticsProvider,
        applicationProvider,
        navigatorProvider,
        downloadManagerProvider,
        sessionProvider,
        gsonProvider,
        loginStoreProvider,
        userHandlerProvider);
  }
}
