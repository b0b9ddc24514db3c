/*
 * Builds AppPresenter instances for Dagger. The Application provider feeds the constructor. The
 * Gson, ProfileApi and UserSession providers are then applied through BasePresenterInjector.
 */
package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppPresenterFactory implements Factory<AppPresenter> {
  private Provider<Application> application;

  private Provider<Gson> gson;

  private Provider<ProfileApi> userRepository;

  private Provider<UserSession> navigator;

  public AppPresenterFactory(
      Provider<Application> application,
      Provider<Gson> gson,
      Provider<ProfileApi> userRepository,
      Provider<UserSession> navigator) {
    this.application = application;
    this.gson = gson;
    this.userRepository = userRepository;
    this.navigator = navigator;
  }

  @Override
  public AppPresenter get() {
    return newInstance();
  }

  /**
   * Each call builds a new presenter and calls get on every provider, so whether dependencies are
   * shared depends on how those providers are scoped.
   */
  public AppPresenter newInstance() {
    AppPresenter instance = new AppPresenter(application.get());
    BasePresenterInjector.setGson(instance, gson.get());
    BasePresenterInjector.setDataRepository(instance, userRepository.get());
    BasePresenterInjector.setUserHandler(instance, navigator.get());
    return instance;
  }

  /**
   * Builds a presenter with only the Application set; unlike newInstance, no member is set through
   * BasePresenterInjector.
   */
  public static AppPresenter newPresenter(Application application) {
    return new AppPresenter(application);
  }
}
