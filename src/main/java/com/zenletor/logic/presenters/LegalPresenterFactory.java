/*
 * Supplies LegalPresenter instances for Dagger. newInstance builds the presenter from the
 * analytics provider, then sets the three base fields through BasePresenterInjector. Each call
 * returns a new presenter.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LegalPresenterFactory implements Factory<LegalPresenter> {
  private Provider<AnalyticsTracker> analyticsProvider;

  private Provider<Gson> gsonProvider;

  private Provider<ProfileApi> userStoreProvider;

  private Provider<UserSession> userHandlerProvider;

  public LegalPresenterFactory(
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> userStoreProvider,
      Provider<UserSession> userHandlerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.gsonProvider = gsonProvider;
    this.userStoreProvider = userStoreProvider;
    this.userHandlerProvider = userHandlerProvider;
  }

  @Override
  public LegalPresenter get() {
    return newInstance();
  }

  public LegalPresenter newInstance() {
    // Only the analytics tracker goes to the constructor; Gson, ProfileApi and UserSession are set
    // afterwards as base fields.
    LegalPresenter instance = new LegalPresenter(analyticsProvider.get());
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    BasePresenterInjector.setDataRepository(instance, userStoreProvider.get());
    BasePresenterInjector.setUserHandler(instance, userHandlerProvider.get());
    return instance;
  }

  /**
   * Unlike newInstance, this builds the presenter from a ready tracker and sets no base fields, so
   * Gson, ProfileApi and UserSession stay unset on the result.
   */
  public static LegalPresenter create(AnalyticsTracker analytics) {
    return new LegalPresenter(analytics);
  }
}
