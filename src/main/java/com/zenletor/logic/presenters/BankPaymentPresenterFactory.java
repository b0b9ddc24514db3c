package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Scheduler;

/**
 * Builds BankPaymentPresenter; provider a supplies the UserSession both to the constructor and as
 * the user handler.
 */
public final class BankPaymentPresenterFactory implements b.a.b_2<BankPaymentPresenter> {
  private javax.a.a_2<UserSession> a;
  private javax.a.a_2<MainApi> b;
  private javax.a.a_2<Scheduler> c;
  private javax.a.a_2<Scheduler> d;
  private javax.a.a_2<CountryManager> e;
  private javax.a.a_2<Application> f;
  private javax.a.a_2<Gson> g;
  private javax.a.a_2<ProfileApi> h;

  @Override public Object b() {
    return createPresenter();
  }

  public BankPaymentPresenter createPresenter() {
    BankPaymentPresenter instance =
        new BankPaymentPresenter(a.b(), b.b(), c.b(), d.b(), e.b(), f.b());
    PresenterInjector2.setGson(instance, g.b());
    PresenterInjector2.setDataRepository(instance, h.b());
    PresenterInjector2.setUserHandler(instance, a.b());
    return instance;
  }

  /**
   * Builds the presenter with no field injection, so Gson, data repository and user handler stay
   * unset.
   */
  public static BankPaymentPresenter newInstance(UserSession userSession, MainApi mainApi,
      Scheduler ioScheduler, Scheduler mainScheduler, CountryManager countryManager,
      Application application) {
    return new BankPaymentPresenter(userSession, mainApi, ioScheduler, mainScheduler,
        countryManager, application);
  }
}
