/*
 * Builds RatingsPresenter instances for Dagger. Four providers feed the constructor and three more
 * feed BasePresenterInjector after construction. Each get call resolves every provider again and
 * returns a new presenter.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class RatingsPresenterFactory implements Factory<RatingsPresenter> {
  private final Provider<MainApi> repository;

  private final Provider<Scheduler> ioScheduler;

  private final Provider<Scheduler> mainScheduler;

  private final Provider<AnalyticsTracker> analytics;

  private final Provider<Gson> gson;

  /**
   * Supplies the ProfileApi handed to setDataRepository; this is a separate dependency from the
   * MainApi passed to the constructor.
   */
  private final Provider<ProfileApi> userRepository;

  private final Provider<UserSession> navigator;

  public RatingsPresenterFactory(
      Provider<MainApi> repository,
      Provider<Scheduler> ioScheduler,
      Provider<Scheduler> mainScheduler,
      Provider<AnalyticsTracker> analytics,
      Provider<Gson> gson,
      Provider<ProfileApi> userRepository,
      Provider<UserSession> navigator) {
    this.repository = repository;
    this.ioScheduler = ioScheduler;
    this.mainScheduler = mainScheduler;
    this.analytics = analytics;
    this.gson = gson;
    this.userRepository = userRepository;
    this.navigator = navigator;
  }

  @Override
  public RatingsPresenter get() {
    return newInstance();
  }

  /**
   * Construction comes first and injection follows, so the constructor cannot see Gson, the data
   * repository or the user handler; the two Scheduler arguments are told apart only by their
   * position.
   */
  public RatingsPresenter newInstance() {
    RatingsPresenter instance =
        new RatingsPresenter(repository.get(), ioScheduler.get(), mainScheduler.get(), analytics.get());
    BasePresenterInjector.setGson(instance, gson.get());
    BasePresenterInjector.setDataRepository(instance, userRepository.get());
    BasePresenterInjector.setUserHandler(instance, navigator.get());
    return instance;
  }

  /**
   * Static helper that forwards all seven providers unchanged; they must be given in the
   * constructor's order, since the two Scheduler providers are interchangeable by type.
   */
  public static RatingsPresenterFactory create(
      Provider<MainApi> repository,
      Provider<Scheduler> ioScheduler,
      Provider<Scheduler> mainScheduler,
      Provider<AnalyticsTracker> analytics,
      Provider<Gson> gson,
      Provider<ProfileApi> userRepository,
      Provider<UserSession> navigator) {
    return new RatingsPresenterFactory(repository, ioScheduler, mainScheduler, analytics, gson, userRepository, navigator);
  }
}
