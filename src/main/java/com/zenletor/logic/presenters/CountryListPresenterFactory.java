/*
 * Creates CountryListPresenter instances: a CountryManager from its provider goes to the
 * constructor, after which Gson, ProfileApi and UserSession are set through BasePresenterInjector.
 * Each get call builds a new presenter from fresh provider values. newInstance runs only the
 * constructor, so it does not set those three values.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.api.ProfileApi;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class CountryListPresenterFactory implements Factory<CountryListPresenter> {
  private Provider<CountryManager> countryRepositoryProvider;

  private Provider<UserSession> sessionStoreProvider;

  private Provider<ProfileApi> userRepositoryProvider;

  private Provider<Gson> gsonProvider;

  public CountryListPresenterFactory(
      Provider<CountryManager> countryRepositoryProvider,
      Provider<UserSession> sessionStoreProvider,
      Provider<ProfileApi> userRepositoryProvider,
      Provider<Gson> gsonProvider) {
    this.countryRepositoryProvider = countryRepositoryProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CountryListPresenter get() {
    return createPresenter();
  }

  public CountryListPresenter createPresenter() {
    // Setters run only after construction, so the constructor sees only the CountryManager.
    CountryListPresenter instance = new CountryListPresenter(countryRepositoryProvider.get());
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    BasePresenterInjector.setDataRepository(instance, userRepositoryProvider.get());
    BasePresenterInjector.setUserHandler(instance, sessionStoreProvider.get());
    return instance;
  }

  public static CountryListPresenter newInstance(CountryManager countryManager) {
    return new CountryListPresenter(countryManager);
  }
}
