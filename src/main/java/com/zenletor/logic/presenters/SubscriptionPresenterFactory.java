package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import io.reactivex.Scheduler;

/**
 * Dependency-injection factory for SubscriptionPresenter. Constructor arguments come from the
 * providers, and gson, the profile repository and the session are then set through
 * PresenterInjector2.
 */
public final class SubscriptionPresenterFactory implements b.a.b_2<SubscriptionPresenter> {
  private javax.a.a_2<UserSubscriptionCache> repositoryProvider;

  private javax.a.a_2<MainApi> userRepositoryProvider;

  private javax.a.a_2<Scheduler> ioSchedulerProvider;

  private javax.a.a_2<Scheduler> mainSchedulerProvider;

  private javax.a.a_2<AnalyticsTracker> analyticsProvider;

  private javax.a.a_2<Gson> gsonProvider;

  private javax.a.a_2<ProfileApi> profileRepositoryProvider;

  private javax.a.a_2<UserSession> sessionProvider;

  @Override
  public SubscriptionPresenter b() {
    return createInstance();
  }

  /**
   * Each call creates a new presenter and reads every provider again. The order of the constructor
   * arguments must match the SubscriptionPresenter constructor.
   */
  public SubscriptionPresenter createInstance() {
    SubscriptionPresenter result = new SubscriptionPresenter(
        repositoryProvider.b(), userRepositoryProvider.b(), ioSchedulerProvider.b(), mainSchedulerProvider.b(), analyticsProvider.b()       );
    PresenterInjector2.setGson(result, gsonProvider.b());
    PresenterInjector2.setDataRepository(result, profileRepositoryProvider.b());
    PresenterInjector2.setUserHandler(result, sessionProvider.b());
    return result;
  }

  /**
   * Builds the presenter from constructor dependencies only. The gson, profile repository and
   * session fields set in createInstance are not set here.
   */
  public static SubscriptionPresenter newInstance(UserSubscriptionCache repository, MainApi userRepository, Scheduler ioScheduler, Scheduler mainScheduler, AnalyticsTracker analytics) {    return new SubscriptionPresenter(repository, userRepository, ioScheduler, mainScheduler, analytics);
  }
}
