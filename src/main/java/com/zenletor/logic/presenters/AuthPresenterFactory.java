/*
 * Builds AuthPresenter objects for dependency injection. Each get() call reads a value from all
 * eight constructor providers, constructs the presenter, and then uses BasePresenterInjector to
 * set three inherited members: Gson, the data repository and the user handler. The static
 * newInstance takes plain arguments and builds the same presenter, but it leaves those three
 * inherited members unset.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.PaystackApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.presenters.creditcard.AuthPresenter;

import io.reactivex.Scheduler;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class AuthPresenterFactory implements Factory<AuthPresenter> {
  /**
   * Every build asks each provider again, so whether two presenters share a dependency depends on
   * how that provider is scoped, not on this factory.
   */
  private Provider<UserSession> sessionStoreProvider;

  private Provider<MainApi> loginRepositoryProvider;

  private Provider<ProfileApi> userRepositoryProvider;

  private Provider<PaystackApi> tokenRepositoryProvider;

  private Provider<ProviderRepository> authApiProvider;

  private Provider<UserSubscriptionCache> pinStoreProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> mainSchedulerProvider;

  private Provider<Gson> gsonProvider;

  public AuthPresenterFactory(
      Provider<UserSession> sessionStoreProvider,
      Provider<MainApi> loginRepositoryProvider,
      Provider<ProfileApi> userRepositoryProvider,
      Provider<PaystackApi> tokenRepositoryProvider,
      Provider<ProviderRepository> authApiProvider,
      Provider<UserSubscriptionCache> pinStoreProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Gson> gsonProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.authApiProvider = authApiProvider;
    this.pinStoreProvider = pinStoreProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AuthPresenter get() {
    // Delegating here means injection and direct calls to createPresenter build the presenter the
    // same way.
    return createPresenter();
  }

  public AuthPresenter createPresenter() {
    // Arguments must follow the AuthPresenter constructor's order. The io and main Scheduler
    // providers have the same type, so swapping them still compiles but runs work on the wrong
    // scheduler.
    AuthPresenter instance = new AuthPresenter(sessionStoreProvider.get(), loginRepositoryProvider.get(), userRepositoryProvider.get(), tokenRepositoryProvider.get(), authApiProvider.get(), pinStoreProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get());
    // The inherited members are set only after construction, so the AuthPresenter constructor
    // cannot use gson, the data repository or the user handler.
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    // The ProfileApi provider that supplied a constructor argument also supplies the data
    // repository. They are the same object only if the provider returns one shared instance.
    BasePresenterInjector.setDataRepository(instance, userRepositoryProvider.get());
    BasePresenterInjector.setUserHandler(instance, sessionStoreProvider.get());
    return instance;
  }

  /**
   * Callers that use this method get a presenter without the Gson, data repository and user
   * handler that createPresenter adds, and must set these themselves if the presenter needs them.
   */
  public static AuthPresenter newInstance(UserSession sessionStore, MainApi loginRepository,
            ProfileApi userRepository, PaystackApi tokenRepository,
            ProviderRepository authApi, UserSubscriptionCache pinStore,
            Scheduler ioScheduler, Scheduler mainScheduler) {
    return new AuthPresenter(sessionStore, loginRepository, userRepository, tokenRepository, authApi, pinStore, ioScheduler, mainScheduler);
  }
}
