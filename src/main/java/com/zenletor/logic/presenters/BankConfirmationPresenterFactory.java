/*
 * Supplies BankConfirmationPresenter instances to dependency injection: each get() builds a new
 * presenter from the application provider, then fills the Gson, ProfileApi and UserSession fields
 * held by BasePresenter.
 */
package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a BankConfirmationPresenter from injected providers, then sets the shared base presenter fields.
 */
public final class BankConfirmationPresenterFactory implements Factory<BankConfirmationPresenter> {
  private Provider<Application> applicationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<ProfileApi> dataProvider;

  private Provider<UserSession> userHandlerProvider;

  public BankConfirmationPresenterFactory(
      Provider<Application> applicationProvider, Provider<Gson> gsonProvider,
      Provider<ProfileApi> dataProvider, Provider<UserSession> userHandlerProvider) {
    this.applicationProvider = applicationProvider;
    this.gsonProvider = gsonProvider;
    this.dataProvider = dataProvider;
    this.userHandlerProvider = userHandlerProvider;
  }

  @Override
  public BankConfirmationPresenter get() {
    return createPresenter();
  }

  /**
   * The three setters run after construction, so these fields are still null inside the
   * BankConfirmationPresenter constructor; each provider is asked once per presenter.
   */
  public BankConfirmationPresenter createPresenter() {
    BankConfirmationPresenter instance = new BankConfirmationPresenter(applicationProvider.get());
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    BasePresenterInjector.setDataRepository(instance, dataProvider.get());
    BasePresenterInjector.setUserHandler(instance, userHandlerProvider.get());
    return instance;
  }

  /**
   * Only runs the constructor, so a presenter built here has no Gson, ProfileApi or UserSession
   * until they are set separately.
   */
  public static BankConfirmationPresenter newInstance(Application application) {
    return new BankConfirmationPresenter(application);
  }
}
