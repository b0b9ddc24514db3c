/*
 * Creates a SubscriptionPresenter on each get() call from eight providers. Five feed the
 * constructor in the order repository, user repository, io scheduler, main scheduler and
 * analytics; the other three are used only after construction. The static newInstance covers the
 * constructor part alone, for callers that already hold the instances.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dependency-injection factory for SubscriptionPresenter. Constructor arguments come from the
 * providers, and gson, the profile repository and the session are then set through
 * BasePresenterInjector.
 */
public final class SubscriptionPresenterFactory implements Factory<SubscriptionPresenter> {
  private Provider<UserSubscriptionCache> repositoryProvider;

  private Provider<MainApi> userRepositoryProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> mainSchedulerProvider;

  private Provider<AnalyticsTracker> analyticsProvider;

  /**
   * gsonProvider, profileRepositoryProvider and sessionProvider feed only the
   * BasePresenterInjector calls in createInstance.
   */
  private Provider<Gson> gsonProvider;

  private Provider<ProfileApi> profileRepositoryProvider;

  private Provider<UserSession> sessionProvider;

  public SubscriptionPresenterFactory(
      Provider<UserSubscriptionCache> repositoryProvider,
      Provider<MainApi> userRepositoryProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> profileRepositoryProvider,
      Provider<UserSession> sessionProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.analyticsProvider = analyticsProvider;
    this.gsonProvider = gsonProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SubscriptionPresenter get() {
    return createInstance();
  }

  public SubscriptionPresenter createInstance() {
    // Each provider's get() may return a new or a shared instance depending on its scope; the
    // presenter keeps whatever it receives.
    SubscriptionPresenter result = new SubscriptionPresenter(
        repositoryProvider.get(), userRepositoryProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get(), analyticsProvider.get()       );
    // These setters run after construction, so the presenter's constructor cannot rely on gson,
    // the profile repository or the session being set.
    BasePresenterInjector.setGson(result, gsonProvider.get());
    BasePresenterInjector.setDataRepository(result, profileRepositoryProvider.get());
    BasePresenterInjector.setUserHandler(result, sessionProvider.get());
    return result;
  }

  /**
   * Skips the injector step, so a presenter built here gets no gson, profile repository or session
   * from this factory.
   */
  public static SubscriptionPresenter newInstance(UserSubscriptionCache repository, MainApi userRepository, Scheduler ioScheduler, Scheduler mainScheduler, AnalyticsTracker analytics) {    return new SubscriptionPresenter(repository, userRepository, ioScheduler, mainScheduler, analytics);
  }
}
