/*
 * Builds WebPaymentPresenter for Dagger. get() delegates to createPresenter, which passes four
 * provider values to the constructor, then gives Gson, ProfileApi and UserSession to
 * BasePresenterInjector on the new instance; each call creates a separate presenter.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds WebPaymentPresenter from seven providers; each call to b() makes a new instance.
 */
public final class WebPaymentPresenterFactory implements Factory<WebPaymentPresenter> {
  private Provider<MainApi> a;
  private Provider<UserSubscriptionCache> b;
  /**
   * c and d are both Provider<Scheduler>; their order fixes which value becomes ioScheduler and
   * which becomes mainScheduler.
   */
  private Provider<Scheduler> c;
  private Provider<Scheduler> d;
  private Provider<Gson> e;
  private Provider<ProfileApi> f;
  private Provider<UserSession> g;

  public WebPaymentPresenterFactory(
      Provider<MainApi> a,
      Provider<UserSubscriptionCache> b,
      Provider<Scheduler> c,
      Provider<Scheduler> d,
      Provider<Gson> e,
      Provider<ProfileApi> f,
      Provider<UserSession> g) {
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
  }

  @Override public WebPaymentPresenter get() {
    return createPresenter();
  }

  public WebPaymentPresenter createPresenter() {
    WebPaymentPresenter instance =
        new WebPaymentPresenter(a.get(), b.get(), c.get(), d.get());
    BasePresenterInjector.setGson(instance, e.get());
    BasePresenterInjector.setDataRepository(instance, f.get());
    BasePresenterInjector.setUserHandler(instance, g.get());
    return instance;
  }

  /**
   * Unlike createPresenter, this returns a presenter without the three BasePresenterInjector
   * calls.
   */
  public static WebPaymentPresenter newInstance(MainApi mainApi,
      UserSubscriptionCache subscriptionCache, Scheduler ioScheduler, Scheduler mainScheduler) {
    return new WebPaymentPresenter(mainApi, subscriptionCache, ioScheduler, mainScheduler);
  }
}
