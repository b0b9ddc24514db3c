/*
 * Dagger factory that builds a fresh MobileLoginFlowPresenter on each get(), drawing one value
 * from each of its six providers. The two schedulers and the subscription cache go to the
 * constructor. Gson, the ProfileApi and the UserSession are set afterwards through
 * BasePresenterInjector, so they are not yet set while the constructor runs.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class MobileLoginFlowPresenterFactory implements Factory<MobileLoginFlowPresenter> {
  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<UserSubscriptionCache> subscriptionInfoProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ProfileApi> dataRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  /**
   * The ui scheduler provider comes before the io scheduler provider here, the reverse of
   * SeriesDetailPresenterFactory.
   */
  public MobileLoginFlowPresenterFactory(Provider<Scheduler> uiSchedulerProvider, Provider<Scheduler> ioSchedulerProvider, Provider<UserSubscriptionCache> subscriptionInfoProvider, Provider<Gson> gsonProvider, Provider<ProfileApi> dataRepositoryProvider, Provider<UserSession> userSessionProvider) {
    this.uiSchedulerProvider = uiSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.subscriptionInfoProvider = subscriptionInfoProvider;
    this.gsonProvider = gsonProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public MobileLoginFlowPresenter get() {
    return provideInstance();
  }

  public MobileLoginFlowPresenter provideInstance() {
    // Constructor arguments run ui scheduler, io scheduler, then cache, matching the presenter's
    // parameters.
    MobileLoginFlowPresenter instance = new MobileLoginFlowPresenter(uiSchedulerProvider.get(), ioSchedulerProvider.get(), subscriptionInfoProvider.get());
    // Injector setters must follow construction; Gson, the data repository and the user handler
    // are set in this order.
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    BasePresenterInjector.setDataRepository(instance, dataRepositoryProvider.get());
    BasePresenterInjector.setUserHandler(instance, userSessionProvider.get());
    return instance;
  }

  /**
   * Returns a factory rather than a presenter, unlike the newInstance in SeriesDetailPresenterFactory.
   */
  public static MobileLoginFlowPresenterFactory newInstance(Provider<Scheduler> uiSchedulerProvider, Provider<Scheduler> ioSchedulerProvider, Provider<UserSubscriptionCache> subscriptionInfoProvider, Provider<Gson> gsonProvider, Provider<ProfileApi> dataRepositoryProvider, Provider<UserSession> userSessionProvider) {
    // Wraps the providers without calling any of them; values are drawn only when get() runs.
    return new MobileLoginFlowPresenterFactory(uiSchedulerProvider, ioSchedulerProvider, subscriptionInfoProvider, gsonProvider, dataRepositoryProvider, userSessionProvider);
  }
}
