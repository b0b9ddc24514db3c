/*
 * Builds a new PaymentProviderPresenter on every get call, in two stages. The provider repository
 * and the io and UI schedulers go through the constructor, then Gson, the profile API and the user
 * session are set through BasePresenterInjector. Each build asks all six providers again, and
 * nothing is cached between calls.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.logic.ProviderRepository;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Dagger factory that builds a PaymentProviderPresenter from constructor arguments and then sets three
 * further members through BasePresenterInjector.
 */
public final class PaymentProviderPresenterFactory implements Factory<PaymentProviderPresenter> {
  private Provider<ProviderRepository> settingsProvider;

  private Provider<Gson> gsonProvider;

  private Provider<ProfileApi> mobileServiceProvider;

  private Provider<UserSession> userHandlerProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> uiSchedulerProvider;

  public PaymentProviderPresenterFactory(
      Provider<ProviderRepository> settingsProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> mobileServiceProvider,
      Provider<UserSession> userHandlerProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    this.settingsProvider = settingsProvider;
    this.gsonProvider = gsonProvider;
    this.mobileServiceProvider = mobileServiceProvider;
    this.userHandlerProvider = userHandlerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public PaymentProviderPresenter get() {
    return create();
  }

  public PaymentProviderPresenter create() {
    // The instance must exist before the injector setters can run, so the three setter-injected
    // members are still unset while the constructor executes.
    PaymentProviderPresenter instance =
        new PaymentProviderPresenter(
            settingsProvider.get(), ioSchedulerProvider.get(), uiSchedulerProvider.get());
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    // The ProfileApi provider fills the presenter's data repository slot.
    BasePresenterInjector.setDataRepository(instance, mobileServiceProvider.get());
    BasePresenterInjector.setUserHandler(instance, userHandlerProvider.get());
    return instance;
  }

  /**
   * Builds from plain values and skips the three injector calls, so Gson, data repository and user
   * session stay unset unless the caller sets them.
   */
  public static PaymentProviderPresenter create(
      ProviderRepository settings, Scheduler ioScheduler, Scheduler uiScheduler) {
    return new PaymentProviderPresenter(settings, ioScheduler, uiScheduler);
  }
}
