/*
 * Builds a new LogoutPresenter for Dagger on each get() or newInstance() call. The UI and io
 * scheduler providers, the AuthApi provider and the UserSession provider feed the constructor. The
 * Gson, ProfileApi and UserSession providers feed the base fields. create() builds a presenter
 * directly from ready values instead of wrapping providers.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;
import javax.inject.Provider;
import io.reactivex.Scheduler;

public final class LogoutPresenterFactory implements Factory<LogoutPresenter> {
  private Provider<Scheduler> uiSchedulerProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<AuthApi> loginServiceProvider;

  private Provider<UserSession> userHandlerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<ProfileApi> userStoreProvider;

  /**
   * Providers are stored uncalled; the UI scheduler comes before the io scheduler, matching the
   * presenter constructor.
   */
  public LogoutPresenterFactory(
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<AuthApi> loginServiceProvider,
      Provider<UserSession> userHandlerProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> userStoreProvider) {
    this.uiSchedulerProvider = uiSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.userHandlerProvider = userHandlerProvider;
    this.gsonProvider = gsonProvider;
    this.userStoreProvider = userStoreProvider;
  }

  @Override
  public LogoutPresenter get() {
    return newInstance();
  }

  public LogoutPresenter newInstance() {
    // The order here (UI, io, AuthApi, UserSession) must match LogoutPresenter's constructor, or
    // the logout request would run on the wrong scheduler.
    LogoutPresenter instance =
        new LogoutPresenter(
            uiSchedulerProvider.get(),
            ioSchedulerProvider.get(),
            loginServiceProvider.get(),
            userHandlerProvider.get());
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    BasePresenterInjector.setDataRepository(instance, userStoreProvider.get());
    // userHandlerProvider is asked again, so the presenter's own UserSession and the base field
    // are the same object only if the provider returns one instance each time.
    BasePresenterInjector.setUserHandler(instance, userHandlerProvider.get());
    return instance;
  }

  /**
   * Returns a presenter, not a factory, and sets no base fields, so Gson, ProfileApi and the base
   * UserSession stay unset on the result.
   */
  public static LogoutPresenter create(
      Scheduler uiScheduler,
      Scheduler ioScheduler,
      AuthApi loginService,
      UserSession userHandler) {
    return new LogoutPresenter(uiScheduler, ioScheduler, loginService, userHandler);
  }
}
