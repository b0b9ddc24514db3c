package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import io.reactivex.Scheduler;

/**
 * Builds SubscriptionPresenter3 from seven providers; each call to b() makes a new instance.
 */
public final class SubscriptionPresenterFactory implements b.a.b_2<SubscriptionPresenter3> {
  private javax.a.a_2<MainApi> a;
  private javax.a.a_2<UserSubscriptionCache> b;
  private javax.a.a_2<Scheduler> c;
  private javax.a.a_2<Scheduler> d;
  private javax.a.a_2<Gson> e;
  private javax.a.a_2<ProfileApi> f;
  private javax.a.a_2<UserSession> g;

  @Override public Object b() {
    return createPresenter();
  }

  public SubscriptionPresenter3 createPresenter() {
    // Order matters: c supplies the io scheduler and d the main scheduler, matching the
    // constructor.
    SubscriptionPresenter3 instance =
        new SubscriptionPresenter3(a.b(), b.b(), c.b(), d.b());
    // Gson, data repository and user handler are set after construction, so the constructor must
    // not use them.
    PresenterInjector2.setGson(instance, e.b());
    PresenterInjector2.setDataRepository(instance, f.b());
    PresenterInjector2.setUserHandler(instance, g.b());
    return instance;
  }

  /**
   * Builds the presenter with no field injection, so Gson, data repository and user handler stay
   * unset.
   */
  public static SubscriptionPresenter3 newInstance(MainApi mainApi,
      UserSubscriptionCache subscriptionCache, Scheduler ioScheduler, Scheduler mainScheduler) {
    return new SubscriptionPresenter3(mainApi, subscriptionCache, ioScheduler, mainScheduler);
  }
}
