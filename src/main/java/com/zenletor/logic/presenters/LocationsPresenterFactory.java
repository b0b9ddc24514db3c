/*
 * Builds LocationsPresenter instances for Dagger. The presenter has no constructor arguments, so
 * every dependency goes through BasePresenterInjector after construction. Each get() or
 * newInstance() call returns a new presenter.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationsPresenterFactory implements Factory<LocationsPresenter> {
  private final Provider<Gson> gsonProvider;

  private final Provider<ProfileApi> userStoreProvider;

  private final Provider<UserSession> userHandlerProvider;

  public LocationsPresenterFactory(
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> userStoreProvider,
      Provider<UserSession> userHandlerProvider) {
    this.gsonProvider = gsonProvider;
    this.userStoreProvider = userStoreProvider;
    this.userHandlerProvider = userHandlerProvider;
  }

  @Override
  public LocationsPresenter get() {
    return newInstance();
  }

  public LocationsPresenter newInstance() {
    // The constructor takes nothing; Gson, ProfileApi and UserSession are set just after.
    LocationsPresenter instance = new LocationsPresenter();
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    BasePresenterInjector.setDataRepository(instance, userStoreProvider.get());
    BasePresenterInjector.setUserHandler(instance, userHandlerProvider.get());
    return instance;
  }

  /**
   * Wraps the three providers in constructor order without calling them.
   */
  public static LocationsPresenterFactory create(
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> userStoreProvider,
      Provider<UserSession> userHandlerProvider) {
    return new LocationsPresenterFactory(gsonProvider, userStoreProvider, userHandlerProvider);
  }
}
