/*
 * Builds ResetPasswordPresenter instances for Dagger. The MainApi and two Scheduler providers go
 * to the constructor. Gson, ProfileApi and UserSession are then set through BasePresenterInjector,
 * and every get call resolves all six providers again.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class ResetPasswordPresenterFactory implements Factory<ResetPasswordPresenter> {
  private final Provider<MainApi> repository;

  private final Provider<Scheduler> ioScheduler;

  private final Provider<Scheduler> mainScheduler;

  private final Provider<Gson> gson;

  /**
   * Supplies the ProfileApi given to setDataRepository, which is separate from the MainApi the
   * presenter uses for its reset request.
   */
  private final Provider<ProfileApi> userRepository;

  private final Provider<UserSession> navigator;

  public ResetPasswordPresenterFactory(
      Provider<MainApi> repository,
      Provider<Scheduler> ioScheduler,
      Provider<Scheduler> mainScheduler,
      Provider<Gson> gson,
      Provider<ProfileApi> userRepository,
      Provider<UserSession> navigator) {
    this.repository = repository;
    this.ioScheduler = ioScheduler;
    this.mainScheduler = mainScheduler;
    this.gson = gson;
    this.userRepository = userRepository;
    this.navigator = navigator;
  }

  @Override
  public ResetPasswordPresenter get() {
    return newInstance();
  }

  /**
   * The two Scheduler values are distinguished only by position: the first becomes the subscribe
   * scheduler and the second the observe scheduler. Injection happens after the constructor
   * returns.
   */
  public ResetPasswordPresenter newInstance() {
    ResetPasswordPresenter instance =
        new ResetPasswordPresenter(repository.get(), ioScheduler.get(), mainScheduler.get());
    BasePresenterInjector.setGson(instance, gson.get());
    BasePresenterInjector.setDataRepository(instance, userRepository.get());
    BasePresenterInjector.setUserHandler(instance, navigator.get());
    return instance;
  }

  /**
   * Static helper that passes the six providers unchanged, in constructor order.
   */
  public static ResetPasswordPresenterFactory create(
      Provider<MainApi> repository,
      Provider<Scheduler> ioScheduler,
      Provider<Scheduler> mainScheduler,
      Provider<Gson> gson,
      Provider<ProfileApi> userRepository,
      Provider<UserSession> navigator) {
    return new ResetPasswordPresenterFactory(repository, ioScheduler, mainScheduler, gson, userRepository, navigator);
  }
}
