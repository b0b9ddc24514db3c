/*
 * Builds SearchPresenter instances for Dagger. Eight providers feed the constructor and three feed
 * BasePresenterInjector, and all are resolved again on every get call. The static newPresenter
 * builds a presenter from plain values without any member injection.
 */
package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class SearchPresenterFactory implements Factory<SearchPresenter> {
  /**
   * ioScheduler becomes the presenter's subscribeScheduler and mainScheduler its observeScheduler;
   * the mapping depends on argument position alone, because both have the same type.
   */
  private Provider<Scheduler> ioScheduler;

  private Provider<Scheduler> mainScheduler;

  private Provider<RealmProvider> realmProvider;

  private Provider<AnalyticsTracker> analytics;

  private Provider<Application> application;

  private Provider<LocationSource> locationProvider;

  private Provider<AppConfigStore> freeMovieProvider;

  /**
   * Supplies the ContentHandler the presenter uses to look up Content when a type 2 result is
   * tapped.
   */
  private Provider<ContentHandler> contentRepository;

  private Provider<Gson> gson;

  private Provider<ProfileApi> userRepository;

  private Provider<UserSession> navigator;

  public SearchPresenterFactory(
      Provider<Scheduler> ioScheduler,
      Provider<Scheduler> mainScheduler,
      Provider<RealmProvider> realmProvider,
      Provider<AnalyticsTracker> analytics,
      Provider<Application> application,
      Provider<LocationSource> locationProvider,
      Provider<AppConfigStore> freeMovieProvider,
      Provider<ContentHandler> contentRepository,
      Provider<Gson> gson,
      Provider<ProfileApi> userRepository,
      Provider<UserSession> navigator) {
    this.ioScheduler = ioScheduler;
    this.mainScheduler = mainScheduler;
    this.realmProvider = realmProvider;
    this.analytics = analytics;
    this.application = application;
    this.locationProvider = locationProvider;
    this.freeMovieProvider = freeMovieProvider;
    this.contentRepository = contentRepository;
    this.gson = gson;
    this.userRepository = userRepository;
    this.navigator = navigator;
  }

  @Override
  public SearchPresenter get() {
    return newInstance();
  }

  /**
   * Gson, the data repository and the user handler are set only after the constructor returns, so
   * the constructor cannot use them.
   */
  public SearchPresenter newInstance() {
    SearchPresenter instance =
        new SearchPresenter(
            ioScheduler.get(),
            mainScheduler.get(),
            realmProvider.get(),
            analytics.get(),
            application.get(),
            locationProvider.get(),
            freeMovieProvider.get(),
            contentRepository.get());
    BasePresenterInjector.setGson(instance, gson.get());
    BasePresenterInjector.setDataRepository(instance, userRepository.get());
    BasePresenterInjector.setUserHandler(instance, navigator.get());
    return instance;
  }

  /**
   * Does not call BasePresenterInjector, so Gson, the data repository and the user handler are not
   * set on the presenter it returns.
   */
  public static SearchPresenter newPresenter(
      Scheduler ioScheduler,
      Scheduler mainScheduler,
      RealmProvider realmProvider,
      AnalyticsTracker analytics,
      Application application,
      LocationSource locationProvider,
      AppConfigStore freeMovieProvider,
      ContentHandler contentRepository) {
    return new SearchPresenter(ioScheduler, mainScheduler, realmProvider, analytics, application, locationProvider, freeMovieProvider, contentRepository);
  }
}
