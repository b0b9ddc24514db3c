/*
 * Creates VoucherPresenter instances for Dagger. get() builds the presenter from five provider
 * values and then applies gson, the profile api and the session through BasePresenterInjector.
 * newInstance gives the same presenter from plain values. The factory keeps only its providers.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Only five dependencies go to the constructor. Gson, the profile api and the session are set
 * afterwards through BasePresenterInjector.
 */
public final class VoucherPresenterFactory implements Factory<VoucherPresenter> {
  private Provider<MainApi> mobileServiceProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> uiSchedulerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<ProfileApi> userProfileServiceProvider;

  private Provider<UserSession> userSessionProvider;

  /**
   * This provider and the next are declared last, yet their values go to the constructor as its
   * fourth and fifth arguments.
   */
  private Provider<AnalyticsTracker> analyticsManagerProvider;

  private Provider<UserSubscriptionCache> subscriptionInfoProviderProvider;

  public VoucherPresenterFactory(
      Provider<MainApi> mobileServiceProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> userProfileServiceProvider,
      Provider<UserSession> userSessionProvider,
      Provider<AnalyticsTracker> analyticsManagerProvider,
      Provider<UserSubscriptionCache> subscriptionInfoProviderProvider) {
    this.mobileServiceProvider = mobileServiceProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
    this.gsonProvider = gsonProvider;
    this.userProfileServiceProvider = userProfileServiceProvider;
    this.userSessionProvider = userSessionProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.subscriptionInfoProviderProvider = subscriptionInfoProviderProvider;
  }

  @Override
  public VoucherPresenter get() {
    // The analytics tracker and subscription cache come after the schedulers here, in the
    // constructor's order rather than the order of the fields.
    VoucherPresenter instance = new VoucherPresenter(
        mobileServiceProvider.get(),
        ioSchedulerProvider.get(),
        uiSchedulerProvider.get(),
        analyticsManagerProvider.get(),
        subscriptionInfoProviderProvider.get()
    );
    // Gson, the profile api and the session are set only after construction, so the constructor
    // cannot use them.
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    BasePresenterInjector.setDataRepository(instance, userProfileServiceProvider.get());
    BasePresenterInjector.setUserHandler(instance, userSessionProvider.get());
    return instance;
  }

  /**
   * Builds the presenter without the three BasePresenterInjector setters, so gson, the profile api
   * and the session stay unset unless the caller sets them.
   */
  public static VoucherPresenter newInstance(
      MainApi mobileService,
      Scheduler ioScheduler,
      Scheduler uiScheduler,
      AnalyticsTracker analyticsManager,
      UserSubscriptionCache subscriptionInfoProvider) {
    return new VoucherPresenter(mobileService, ioScheduler, uiScheduler, analyticsManager, subscriptionInfoProvider);
  }
}
