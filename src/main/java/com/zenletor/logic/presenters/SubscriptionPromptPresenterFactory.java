/*
 * Supplies SubscriptionPromptPresenter instances to the injection graph: get() delegates to
 * createInstance, which draws one dependency from each of its eight providers per call. Five of
 * them, a LocationSource among them, go to the constructor, and three are applied afterwards. As a
 * result, a presenter obtained through get() has every field filled, and newInstance offers the
 * bare constructor path.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dependency-injection factory for SubscriptionPromptPresenter, built the same way: constructor
 * dependencies first, then gson, the profile repository and the session injected through
 * BasePresenterInjector.
 */
public final class SubscriptionPromptPresenterFactory implements Factory<SubscriptionPromptPresenter> {
  private Provider<MainApi> userRepositoryProvider;

  private Provider<ProviderRepository> profileServiceProvider;

  /**
   * Supplies the LocationSource that the presenter receives as its third constructor argument.
   */
  private Provider<LocationSource> viewProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> mainSchedulerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<ProfileApi> profileRepositoryProvider;

  private Provider<UserSession> sessionProvider;

  /**
   * Only stores the eight providers; nothing is fetched from them until get() runs.
   */
  public SubscriptionPromptPresenterFactory(
      Provider<MainApi> userRepositoryProvider,
      Provider<ProviderRepository> profileServiceProvider,
      Provider<LocationSource> viewProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> profileRepositoryProvider,
      Provider<UserSession> sessionProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.viewProvider = viewProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.gsonProvider = gsonProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SubscriptionPromptPresenter get() {
    // get() and createInstance() give the same result; get() is the entry point that the Factory
    // interface requires.
    return createInstance();
  }

  /**
   * Each call creates a new instance. The order of the provider arguments has to follow the
   * SubscriptionPromptPresenter constructor.
   */
  public SubscriptionPromptPresenter createInstance() {
    SubscriptionPromptPresenter result = new SubscriptionPromptPresenter(
        userRepositoryProvider.get(), profileServiceProvider.get(), viewProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get()       );
    // The three setters run after construction, so the presenter's constructor cannot rely on
    // gson, the profile repository or the session being set.
    BasePresenterInjector.setGson(result, gsonProvider.get());
    BasePresenterInjector.setDataRepository(result, profileRepositoryProvider.get());
    BasePresenterInjector.setUserHandler(result, sessionProvider.get());
    return result;
  }

  /**
   * Only the constructor dependencies are supplied here, so none of the fields that
   * BasePresenterInjector sets are filled.
   */
  public static SubscriptionPromptPresenter newInstance(MainApi userRepository, ProviderRepository profileService, LocationSource view, Scheduler ioScheduler, Scheduler mainScheduler) {    return new SubscriptionPromptPresenter(userRepository, profileService, view, ioScheduler, mainScheduler);
  }
}
