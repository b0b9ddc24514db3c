/*
 * Builds BankPaymentPresenter for Dagger. get() delegates to createPresenter, which passes six
 * provider values to the constructor in parameter order, then gives the Gson, ProfileApi and
 * UserSession values to BasePresenterInjector. Each call makes a new presenter.
 */
package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BankPaymentPresenterFactory implements Factory<BankPaymentPresenter> {
  private Provider<UserSession> a;
  private Provider<MainApi> b;
  /**
   * c and d are both Provider<Scheduler> and are passed as the constructor's ioScheduler and
   * mainScheduler, in that order, so only their position separates them.
   */
  private Provider<Scheduler> c;
  private Provider<Scheduler> d;
  private Provider<CountryManager> e;
  private Provider<Application> f;
  private Provider<Gson> g;
  private Provider<ProfileApi> h;

  public BankPaymentPresenterFactory(
      Provider<UserSession> a,
      Provider<MainApi> b,
      Provider<Scheduler> c,
      Provider<Scheduler> d,
      Provider<CountryManager> e,
      Provider<Application> f,
      Provider<Gson> g,
      Provider<ProfileApi> h) {
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
  }

  @Override public BankPaymentPresenter get() {
    return createPresenter();
  }

  public BankPaymentPresenter createPresenter() {
    BankPaymentPresenter instance =
        new BankPaymentPresenter(a.get(), b.get(), c.get(), d.get(), e.get(), f.get());
    BasePresenterInjector.setGson(instance, g.get());
    BasePresenterInjector.setDataRepository(instance, h.get());
    // a is read a second time for setUserHandler. A scoped binding returns the same UserSession
    // the constructor received; an unscoped one may not.
    BasePresenterInjector.setUserHandler(instance, a.get());
    return instance;
  }

  /**
   * Builds the presenter directly and skips the three BasePresenterInjector calls that
   * createPresenter makes.
   */
  public static BankPaymentPresenter newInstance(UserSession userSession, MainApi mainApi,
      Scheduler ioScheduler, Scheduler mainScheduler, CountryManager countryManager,
      Application application) {
    return new BankPaymentPresenter(userSession, mainApi, ioScheduler, mainScheduler,
        countryManager, application);
  }
}
