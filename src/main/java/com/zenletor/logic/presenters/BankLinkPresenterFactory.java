/*
 * Supplies BankLinkPresenter instances for dependency injection: get() builds a new presenter from
 * the repository and two schedulers, then sets the Gson, ProfileApi and UserSession fields through
 * BasePresenterInjector.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BankLinkPresenterFactory implements Factory<BankLinkPresenter> {
  private Provider<ProviderRepository> interactorProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> observeSchedulerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<ProfileApi> dataProvider;

  private Provider<UserSession> userHandlerProvider;

  public BankLinkPresenterFactory(
      Provider<ProviderRepository> interactorProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> observeSchedulerProvider,
      Provider<Gson> gsonProvider, Provider<ProfileApi> dataProvider,
      Provider<UserSession> userHandlerProvider) {
    this.interactorProvider = interactorProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.observeSchedulerProvider = observeSchedulerProvider;
    this.gsonProvider = gsonProvider;
    this.dataProvider = dataProvider;
    this.userHandlerProvider = userHandlerProvider;
  }

  @Override
  public BankLinkPresenter get() {
    return createPresenter();
  }

  public BankLinkPresenter createPresenter() {
    // Both scheduler providers have type Scheduler, so only argument position separates them: the
    // io one goes second and the observing one third, and swapping them would still compile.
    BankLinkPresenter instance = new BankLinkPresenter(interactorProvider.get(), ioSchedulerProvider.get(), observeSchedulerProvider.get());
    // These fields are set only after construction, so the BankLinkPresenter constructor cannot
    // use them.
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    BasePresenterInjector.setDataRepository(instance, dataProvider.get());
    BasePresenterInjector.setUserHandler(instance, userHandlerProvider.get());
    return instance;
  }

  /**
   * Only constructs the presenter; a caller that needs the three BasePresenter fields must set
   * them itself.
   */
  public static BankLinkPresenter newInstance(
      ProviderRepository interactor, Scheduler ioScheduler, Scheduler observeScheduler) {
    return new BankLinkPresenter(
        interactor, ioScheduler, observeScheduler);
  }
}
