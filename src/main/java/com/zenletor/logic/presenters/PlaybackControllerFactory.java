package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.logic.ProviderRepository;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Dagger factory that builds a PlaybackController from constructor arguments and then sets three
 * further members through PresenterInjector2.
 */
public final class PlaybackControllerFactory implements Factory<PlaybackController> {
  private Provider<ProviderRepository> settingsProvider;

  private Provider<Gson> gsonProvider;

  private Provider<ProfileApi> mobileServiceProvider;

  private Provider<UserSession> userHandlerProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> uiSchedulerProvider;

  @Override
  public PlaybackController get() {
    return create();
  }

  /**
   * Constructor arguments come first; the setters need an existing instance, so they can only run
   * after it is built.
   */
  public PlaybackController create() {
    PlaybackController instance =
        new PlaybackController(
            settingsProvider.get(), ioSchedulerProvider.get(), uiSchedulerProvider.get());
    PresenterInjector2.setGson(instance, gsonProvider.get());
    PresenterInjector2.setDataRepository(instance, mobileServiceProvider.get());
    PresenterInjector2.setUserHandler(instance, userHandlerProvider.get());
    return instance;
  }

  /**
   * Builds from constructor arguments only, so gson, the data repository and the user handler are
   * not set on the result.
   */
  public static PlaybackController create(
      ProviderRepository settings, Scheduler ioScheduler, Scheduler uiScheduler) {
    return new PlaybackController(settings, ioScheduler, uiScheduler);
  }
}
