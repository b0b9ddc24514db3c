package com.zenletor.logic;

import android.app.Application;
import android.content.SharedPreferences;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.PlayerController2;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import io.reactivex.Scheduler;

/**
 * Builds a new UserRepository on each call, passing provider values in the constructor's order.
 * Analytics is injected afterward.
 */
public final class UserRepositoryFactory implements b.a.b_2<UserRepository> {
  private final javax.a.a_2<Application> applicationProvider;
  private final javax.a.a_2<SharedPreferences> preferencesProvider;
  private final javax.a.a_2<TokenStore> ownerProvider;
  private final javax.a.a_2<UserSubscriptionCache> countryProvider;
  private final javax.a.a_2<PlayerController2> uiProvider;
  /**
   * Despite its name, this provider supplies the CountryManager. countryProvider supplies the
   * UserSubscriptionCache, and ownerProvider supplies the TokenStore.
   */
  private final javax.a.a_2<CountryManager> tokenStoreProvider;
  private final javax.a.a_2<ShortcutHelper> cacheProvider;
  private final javax.a.a_2<ProfileApi> userSettingsApiProvider;
  private final javax.a.a_2<Scheduler> subscribeSchedulerProvider;
  private final javax.a.a_2<Scheduler> observeSchedulerProvider;
  private final javax.a.a_2<AnalyticsTracker> analyticsProvider;

  public UserRepositoryFactory(javax.a.a_2<Application> applicationProvider,
      javax.a.a_2<SharedPreferences> preferencesProvider, javax.a.a_2<TokenStore> ownerProvider,
      javax.a.a_2<UserSubscriptionCache> countryProvider, javax.a.a_2<PlayerController2> uiProvider,
      javax.a.a_2<CountryManager> tokenStoreProvider, javax.a.a_2<ShortcutHelper> cacheProvider,
      javax.a.a_2<ProfileApi> userSettingsApiProvider, javax.a.a_2<Scheduler> subscribeSchedulerProvider,
      javax.a.a_2<Scheduler> observeSchedulerProvider, javax.a.a_2<AnalyticsTracker> analyticsProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.ownerProvider = ownerProvider;
    this.countryProvider = countryProvider;
    this.uiProvider = uiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.cacheProvider = cacheProvider;
    this.userSettingsApiProvider = userSettingsApiProvider;
    this.subscribeSchedulerProvider = subscribeSchedulerProvider;
    this.observeSchedulerProvider = observeSchedulerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Object b() {
    return createUserRepository();
  }

  public UserRepository createUserRepository() {
    // The subscribe scheduler fills the constructor's observeScheduler slot, and the observe
    // scheduler fills subscribeScheduler. Changing either order swaps the threads that requests
    // run on and results arrive on.
    UserRepository instance = new UserRepository(
        applicationProvider.b(),
        preferencesProvider.b(),
        ownerProvider.b(),
        countryProvider.b(),
        uiProvider.b(),
        tokenStoreProvider.b(),
        cacheProvider.b(),
        userSettingsApiProvider.b(),
        subscribeSchedulerProvider.b(),
        observeSchedulerProvider.b());
    // Must follow construction. The constructor's fetch does not use analytics, but setToken()
    // does.
    UserRepositoryInjector.injectAnalytics(instance, analyticsProvider.b());
    return instance;
  }

  public static UserRepositoryFactory create(javax.a.a_2<Application> applicationProvider,
      javax.a.a_2<SharedPreferences> preferencesProvider, javax.a.a_2<TokenStore> ownerProvider,
      javax.a.a_2<UserSubscriptionCache> countryProvider, javax.a.a_2<PlayerController2> uiProvider,
      javax.a.a_2<CountryManager> tokenStoreProvider, javax.a.a_2<ShortcutHelper> cacheProvider,
      javax.a.a_2<ProfileApi> userSettingsApiProvider, javax.a.a_2<Scheduler> subscribeSchedulerProvider,
      javax.a.a_2<Scheduler> observeSchedulerProvider, javax.a.a_2<AnalyticsTracker> analyticsProvider) {
    return new UserRepositoryFactory(applicationProvider, preferencesProvider, ownerProvider, countryProvider, uiProvider, tokenStoreProvider, cacheProvider, userSettingsApiProvider, subscribeSchedulerProvider, observeSchedulerProvider, analyticsProvider);
  }
}
