/*
 * Creates BankSubscriptionPresenter instances for Dagger. get() takes one value from each provider
 * and passes six of them to the constructor. It then sets gson, the profile api and the session on
 * the new instance through BasePresenterInjector. newInstance builds the same presenter from plain
 * values, and the factory keeps no state beyond its providers.
 */
package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Only six dependencies go to the constructor. Gson, the profile api and the session are also set
 * afterwards through BasePresenterInjector.
 */
public final class BankSubscriptionPresenterFactory implements Factory<BankSubscriptionPresenter> {
  private Provider<MainApi> mobileServiceProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> uiSchedulerProvider;

  /**
   * Read only in get(), for setGson; the presenter's constructor never receives it.
   */
  private Provider<Gson> gsonProvider;

  private Provider<ProfileApi> userProfileServiceProvider;

  private Provider<Application> applicationProvider;

  private Provider<UserSession> userSessionProvider;

  public BankSubscriptionPresenterFactory(
      Provider<MainApi> mobileServiceProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> userProfileServiceProvider,
      Provider<Application> applicationProvider,
      Provider<UserSession> userSessionProvider) {
    this.mobileServiceProvider = mobileServiceProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
    this.gsonProvider = gsonProvider;
    this.userProfileServiceProvider = userProfileServiceProvider;
    this.applicationProvider = applicationProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public BankSubscriptionPresenter get() {
    // Each call builds a new presenter; the factory caches nothing.
    BankSubscriptionPresenter instance = new BankSubscriptionPresenter(
        mobileServiceProvider.get(),
        ioSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        userProfileServiceProvider.get(),
        applicationProvider.get(),
        userSessionProvider.get());
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    // The profile api and session providers are asked a second time here. Whether the presenter
    // gets the same object in its constructor and through these setters depends on how those
    // providers are scoped.
    BasePresenterInjector.setDataRepository(instance, userProfileServiceProvider.get());
    BasePresenterInjector.setUserHandler(instance, userSessionProvider.get());
    return instance;
  }

  /**
   * This path skips the three BasePresenterInjector setters, so a caller using it must set those
   * members itself.
   */
  public static BankSubscriptionPresenter newInstance(
      MainApi mobileService,
      Scheduler ioScheduler,
      Scheduler uiScheduler,
      ProfileApi dataRepository,
      Application application,
      UserSession userHandler) {
    return new BankSubscriptionPresenter(
        mobileService, ioScheduler, uiScheduler, dataRepository, application, userHandler);
  }
}
