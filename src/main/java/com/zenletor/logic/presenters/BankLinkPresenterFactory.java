package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Scheduler;

/**
 * Builds a BankLinkPresenter from injected providers and fills in the base presenter fields.
 */
public final class BankLinkPresenterFactory implements b.a.b_2<BankLinkPresenter> {
  private javax.a.a_2<ProviderRepository> interactorProvider;

  private javax.a.a_2<Scheduler> ioSchedulerProvider;

  private javax.a.a_2<Scheduler> observeSchedulerProvider;

  private javax.a.a_2<Gson> gsonProvider;

  private javax.a.a_2<ProfileApi> dataProvider;

  private javax.a.a_2<UserSession> userHandlerProvider;

  public BankLinkPresenterFactory(
      javax.a.a_2<ProviderRepository> interactorProvider,
      javax.a.a_2<Scheduler> ioSchedulerProvider,
      javax.a.a_2<Scheduler> observeSchedulerProvider,
      javax.a.a_2<Gson> gsonProvider, javax.a.a_2<ProfileApi> dataProvider,
      javax.a.a_2<UserSession> userHandlerProvider) {
    this.interactorProvider = interactorProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.observeSchedulerProvider = observeSchedulerProvider;
    this.gsonProvider = gsonProvider;
    this.dataProvider = dataProvider;
    this.userHandlerProvider = userHandlerProvider;
  }

  @Override
  public Object b() {
    return createPresenter();
  }

  public BankLinkPresenter createPresenter() {
    // The repository and both schedulers go to the constructor; gson, data repository and user
    // session are set afterwards.
    BankLinkPresenter instance = new BankLinkPresenter(interactorProvider.b(), ioSchedulerProvider.b(), observeSchedulerProvider.b());
    PresenterInjector2.setGson(instance, gsonProvider.b());
    PresenterInjector2.setDataRepository(instance, dataProvider.b());
    PresenterInjector2.setUserHandler(instance, userHandlerProvider.b());
    return instance;
  }

  /**
   * Unlike createPresenter, this leaves gson, data repository and user session unset.
   */
  public static BankLinkPresenter newInstance(
      ProviderRepository interactor, Scheduler ioScheduler, Scheduler observeScheduler) {
    return new BankLinkPresenter(
        interactor, ioScheduler, observeScheduler);
  }
}
