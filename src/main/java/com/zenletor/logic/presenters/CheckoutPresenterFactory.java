/*
 * Creates CheckoutPresenter instances for Dagger. Each get() builds a fresh presenter from the
 * current values of its providers, then fills in base-presenter members that the constructor does
 * not take. The static create path only runs the constructor, so presenters made there get none of
 * those members.
 */
package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;
import io.reactivex.Scheduler;
import javax.inject.Provider;

/**
 * Builds CheckoutPresenter from providers and then sets the Gson, ProfileApi and UserSession
 * members through BasePresenterInjector.
 */
public final class CheckoutPresenterFactory implements Factory<CheckoutPresenter> {
  private Provider<UserSession> userManagerProvider;

  private Provider<ProviderRepository> providerRepositoryProvider;

  private Provider<MainApi> subscriptionRepositoryProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> uiSchedulerProvider;

  private Provider<Application> applicationProvider;

  private Provider<Gson> gsonProvider;

  /**
   * Supplies the ProfileApi that goes to setDataRepository, not the MainApi.
   */
  private Provider<ProfileApi> subscriptionHandlerProvider;

  public CheckoutPresenterFactory(
      Provider<UserSession> userManagerProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<MainApi> subscriptionRepositoryProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Application> applicationProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> subscriptionHandlerProvider) {
    this.userManagerProvider = userManagerProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
    this.applicationProvider = applicationProvider;
    this.gsonProvider = gsonProvider;
    this.subscriptionHandlerProvider = subscriptionHandlerProvider;
  }

  /**
   * Every call builds a new presenter; nothing is cached.
   */
  @Override
  public CheckoutPresenter get() {
    return newPresenter();
  }

  public CheckoutPresenter newPresenter() {
    // Arguments are positional. The two Scheduler arguments share a type, so swapping
    // ioSchedulerProvider and uiSchedulerProvider would still compile.
    CheckoutPresenter presenter =
        new CheckoutPresenter(
            userManagerProvider.get(),
            providerRepositoryProvider.get(),
            subscriptionRepositoryProvider.get(),
            ioSchedulerProvider.get(),
            uiSchedulerProvider.get(),
            applicationProvider.get());
    // Members are set after construction, so the constructor body cannot use them.
    BasePresenterInjector.setGson(presenter, gsonProvider.get());
    BasePresenterInjector.setDataRepository(presenter, subscriptionHandlerProvider.get());
    // userManagerProvider is queried a second time here. Whether this returns the same UserSession
    // the constructor received depends on that provider.
    BasePresenterInjector.setUserHandler(presenter, userManagerProvider.get());
    return presenter;
  }

  /**
   * Skips the three injector calls, so Gson, the data repository and the user handler stay unset.
   */
  public static CheckoutPresenter create(
      UserSession userManager,
      ProviderRepository providerRepository,
      MainApi subscriptionRepository,
      Scheduler ioScheduler,
      Scheduler uiScheduler,
      Application application) {
    return new CheckoutPresenter(
        userManager, providerRepository, subscriptionRepository, ioScheduler, uiScheduler, application);
  }
}
