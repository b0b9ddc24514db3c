/*
 * Dagger factory that builds a UserRepository from eleven Providers. Each get() creates a new
 * repository by calling get() on ten providers for the constructor arguments. It then passes the
 * analytics tracker through UserRepositoryInjector, because the repository's constructor takes no
 * tracker. The static create() only wraps the constructor.
 */
package com.zenletor.logic;

import android.app.Application;
import android.content.SharedPreferences;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserRepositoryFactory implements Factory<UserRepository> {
  private final Provider<Application> applicationProvider;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<TokenStore> ownerProvider;
  private final Provider<UserSubscriptionCache> countryProvider;
  private final Provider<PushNotificationManager> uiProvider;
  private final Provider<CountryManager> tokenStoreProvider;
  private final Provider<ShortcutHelper> cacheProvider;
  private final Provider<ProfileApi> userSettingsApiProvider;
  private final Provider<Scheduler> subscribeSchedulerProvider;
  private final Provider<Scheduler> observeSchedulerProvider;
  /**
   * Kept apart from the constructor arguments because analytics is set by field injection after
   * construction.
   */
  private final Provider<AnalyticsTracker> analyticsProvider;

  public UserRepositoryFactory(Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<TokenStore> ownerProvider,
      Provider<UserSubscriptionCache> countryProvider, Provider<PushNotificationManager> uiProvider,
      Provider<CountryManager> tokenStoreProvider, Provider<ShortcutHelper> cacheProvider,
      Provider<ProfileApi> userSettingsApiProvider, Provider<Scheduler> subscribeSchedulerProvider,
      Provider<Scheduler> observeSchedulerProvider, Provider<AnalyticsTracker> analyticsProvider) {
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

  /**
   * Delegates with no caching, so each call yields a separate repository and may trigger another
   * settings fetch when logged in and online.
   */
  @Override
  public UserRepository get() {
    return createUserRepository();
  }

  public UserRepository createUserRepository() {
    // Each provider is asked for its value on every call, so whether dependencies are shared
    // depends on how each provider is scoped. The constructor runs fetchUserSettings before
    // analytics is set on the next line, and that path does not use analytics.
    UserRepository instance = new UserRepository(
        applicationProvider.get(),
        preferencesProvider.get(),
        ownerProvider.get(),
        countryProvider.get(),
        uiProvider.get(),
        tokenStoreProvider.get(),
        cacheProvider.get(),
        userSettingsApiProvider.get(),
        subscribeSchedulerProvider.get(),
        observeSchedulerProvider.get());
    // Must happen before the instance is handed out, because setToken with a positive id calls the
    // tracker.
    UserRepositoryInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static UserRepositoryFactory create(Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<TokenStore> ownerProvider,
      Provider<UserSubscriptionCache> countryProvider, Provider<PushNotificationManager> uiProvider,
      Provider<CountryManager> tokenStoreProvider, Provider<ShortcutHelper> cacheProvider,
      Provider<ProfileApi> userSettingsApiProvider, Provider<Scheduler> subscribeSchedulerProvider,
      Provider<Scheduler> observeSchedulerProvider, Provider<AnalyticsTracker> analyticsProvider) {
    return new UserRepositoryFactory(applicationProvider, preferencesProvider, ownerProvider, countryProvider, uiProvider, tokenStoreProvider, cacheProvider, userSettingsApiProvider, subscribeSchedulerProvider, observeSchedulerProvider, analyticsProvider);
  }
}
