/*
 * Supplies ProviderPresenter instances to the injection graph. Each get() call draws every
 * dependency from its provider and builds a new presenter, so the factory holds no presenter state
 * of its own. Twelve of the thirteen providers feed the constructor by position. The gson
 * provider, together with second draws from the profile repository and session providers, serves
 * only the injector step afterwards.
 */
package com.zenletor.logic.presenters;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.locator.StoreRepository;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dependency-injection factory for ProviderPresenter. Constructor dependencies come first, then
 * gson, the profile repository and the session are set through BasePresenterInjector.
 */
public final class ProviderPresenterFactory implements Factory<ProviderPresenter> {
  private Provider<ProviderRepository> profileServiceProvider;

  private Provider<ProfileApi> profileRepositoryProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> mainSchedulerProvider;

  private Provider<UserSession> sessionProvider;

  private Provider<MainApi> userRepositoryProvider;

  private Provider<UserSubscriptionCache> accountServiceProvider;

  private Provider<CountryManager> countryProviderProvider;

  private Provider<RealmProvider> realmProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private Provider<Application> applicationProvider;

  private Provider<StoreRepository> phoneVerifierProvider;

  /**
   * Used only for the injector step and never passed to the constructor.
   */
  private Provider<Gson> gsonProvider;

  public ProviderPresenterFactory(
      Provider<ProviderRepository> profileServiceProvider,
      Provider<ProfileApi> profileRepositoryProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<UserSession> sessionProvider,
      Provider<MainApi> userRepositoryProvider,
      Provider<UserSubscriptionCache> accountServiceProvider,
      Provider<CountryManager> countryProviderProvider,
      Provider<RealmProvider> realmProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider,
      Provider<StoreRepository> phoneVerifierProvider,
      Provider<Gson> gsonProvider) {
    this.profileServiceProvider = profileServiceProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.sessionProvider = sessionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.accountServiceProvider = accountServiceProvider;
    this.countryProviderProvider = countryProviderProvider;
    this.realmProvider = realmProvider;
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
    this.phoneVerifierProvider = phoneVerifierProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ProviderPresenter get() {
    // Delegates so that every request builds a new presenter rather than reusing one.
    return createInstance();
  }

  public ProviderPresenter createInstance() {
    // Arguments go by position: the scheduler from ioSchedulerProvider fills the constructor's
    // mainScheduler parameter, and the one from mainSchedulerProvider fills ioScheduler.
    ProviderPresenter result = new ProviderPresenter(
        profileServiceProvider.get(), profileRepositoryProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get(), sessionProvider.get(), userRepositoryProvider.get(), accountServiceProvider.get(), countryProviderProvider.get(), realmProvider.get(), preferencesProvider.get(), applicationProvider.get(), phoneVerifierProvider.get()       );
    // The profile repository and session are fetched again with separate get() calls, so whether
    // the injected instances equal those given to the constructor depends on how the providers are
    // scoped.
    BasePresenterInjector.setGson(result, gsonProvider.get());
    BasePresenterInjector.setDataRepository(result, profileRepositoryProvider.get());
    BasePresenterInjector.setUserHandler(result, sessionProvider.get());
    return result;
  }

  /**
   * Forwards its arguments by position, so ioScheduler ends up in the constructor's mainScheduler
   * parameter. The fields that BasePresenterInjector sets are not filled by this method.
   */
  public static ProviderPresenter newInstance(ProviderRepository profileService, ProfileApi profileRepository, Scheduler ioScheduler, Scheduler mainScheduler, UserSession session, MainApi userRepository, UserSubscriptionCache accountService, CountryManager countryProvider, RealmProvider realmProvider, SharedPreferences preferences, Application application, StoreRepository phoneVerifier) {    return new ProviderPresenter(profileService, profileRepository, ioScheduler, mainScheduler, session, userRepository, accountService, countryProvider, realmProvider, preferences, application, phoneVerifier);
  }
}
