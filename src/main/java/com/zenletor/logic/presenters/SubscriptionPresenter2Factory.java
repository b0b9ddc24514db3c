package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Scheduler;

/**
 * Dependency-injection factory for SubscriptionPresenter2, built the same way: constructor
 * dependencies first, then gson, the profile repository and the session injected through
 * PresenterInjector2.
 */
public final class SubscriptionPresenter2Factory implements b.a.b_2<SubscriptionPresenter2> {
  private javax.a.a_2<MainApi> userRepositoryProvider;

  private javax.a.a_2<ProviderRepository> profileServiceProvider;

  private javax.a.a_2<LocationSource> viewProvider;

  private javax.a.a_2<Scheduler> ioSchedulerProvider;

  private javax.a.a_2<Scheduler> mainSchedulerProvider;

  private javax.a.a_2<Gson> gsonProvider;

  private javax.a.a_2<ProfileApi> profileRepositoryProvider;

  private javax.a.a_2<UserSession> sessionProvider;

  @Override
  public SubscriptionPresenter2 b() {
    return createInstance();
  }

  /**
   * Each call creates a new instance. The order of the provider arguments has to follow the
   * SubscriptionPresenter2 constructor.
   */
  public SubscriptionPresenter2 createInstance() {
    SubscriptionPresenter2 result = new SubscriptionPresenter2(
        userRepositoryProvider.b(), profileServiceProvider.b(), viewProvider.b(), ioSchedulerProvider.b(), mainSchedulerProvider.b()       );
    PresenterInjector2.setGson(result, gsonProvider.b());
    PresenterInjector2.setDataRepository(result, profileRepositoryProvider.b());
    PresenterInjector2.setUserHandler(result, sessionProvider.b());
    return result;
  }

  /**
   * Only the constructor dependencies are supplied here, so none of the fields that
   * PresenterInjector2 sets are filled.
   */
  public static SubscriptionPresenter2 newInstance(MainApi userRepository, ProviderRepository profileService, LocationSource view, Scheduler ioScheduler, Scheduler mainScheduler) {    return new SubscriptionPresenter2(userRepository, profileService, view, ioScheduler, mainScheduler);
  }
}
