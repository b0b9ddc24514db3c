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

/**
 * Dependency-injection factory for ProviderPresenter. Constructor dependencies come first, then
 * gson, the profile repository and the session are set through PresenterInjector2.
 */
public final class ProviderPresenterFactory implements b.a.b_2<ProviderPresenter> {
  private javax.a.a_2<ProviderRepository> profileServiceProvider;

  private javax.a.a_2<ProfileApi> profileRepositoryProvider;

  private javax.a.a_2<Scheduler> ioSchedulerProvider;

  private javax.a.a_2<Scheduler> mainSchedulerProvider;

  private javax.a.a_2<UserSession> sessionProvider;

  private javax.a.a_2<MainApi> userRepositoryProvider;

  private javax.a.a_2<UserSubscriptionCache> accountServiceProvider;

  private javax.a.a_2<CountryManager> countryProviderProvider;

  private javax.a.a_2<RealmProvider> realmProvider;

  private javax.a.a_2<SharedPreferences> preferencesProvider;

  private javax.a.a_2<Application> applicationProvider;

  private javax.a.a_2<StoreRepository> phoneVerifierProvider;

  private javax.a.a_2<Gson> gsonProvider;

  @Override
  public ProviderPresenter b() {
    return createInstance();
  }

  public ProviderPresenter createInstance() {
    // The io provider is passed into the constructor parameter named mainScheduler, and the main
    // provider into ioScheduler, because the constructor lists mainScheduler first. Changing this
    // order swaps the threads the presenter runs on.
    ProviderPresenter result = new ProviderPresenter(
        profileServiceProvider.b(), profileRepositoryProvider.b(), ioSchedulerProvider.b(), mainSchedulerProvider.b(), sessionProvider.b(), userRepositoryProvider.b(), accountServiceProvider.b(), countryProviderProvider.b(), realmProvider.b(), preferencesProvider.b(), applicationProvider.b(), phoneVerifierProvider.b()       );
    PresenterInjector2.setGson(result, gsonProvider.b());
    PresenterInjector2.setDataRepository(result, profileRepositoryProvider.b());
    PresenterInjector2.setUserHandler(result, sessionProvider.b());
    return result;
  }

  /**
   * Forwards its arguments by position, so ioScheduler ends up in the constructor's mainScheduler
   * parameter. The fields that PresenterInjector2 sets are not filled by this method.
   */
  public static ProviderPresenter newInstance(ProviderRepository profileService, ProfileApi profileRepository, Scheduler ioScheduler, Scheduler mainScheduler, UserSession session, MainApi userRepository, UserSubscriptionCache accountService, CountryManager countryProvider, RealmProvider realmProvider, SharedPreferences preferences, Application application, StoreRepository phoneVerifier) {    return new ProviderPresenter(profileService, profileRepository, ioScheduler, mainScheduler, session, userRepository, accountService, countryProvider, realmProvider, preferences, application, phoneVerifier);
  }
}
