package com.zenletor.logic.presenters.startup;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.presenters.PresenterInjector2;

import io.reactivex.Scheduler;

/**
 * Builds a SplashTimerPresenter with the UI scheduler, then sets the shared presenter fields.
 */
public final class SplashTimerPresenterFactory implements b.a.b_2<SplashTimerPresenter> {
   private javax.a.a_2<Scheduler> schedulerProvider;
   private javax.a.a_2<Gson> gsonProvider;
   private javax.a.a_2<ProfileApi> loginHandlerProvider;
   private javax.a.a_2<UserSession> toastProvider;

   @Override
   public SplashTimerPresenter b() {
      return this.createPresenter();
   }

   public SplashTimerPresenter createPresenter() {
      // The injected scheduler is used only to deliver results; the delay runs on a fixed RxJava
      // scheduler.
      SplashTimerPresenter presenter = new SplashTimerPresenter(this.schedulerProvider.b());
      PresenterInjector2.setGson(presenter, this.gsonProvider.b());
      PresenterInjector2.setDataRepository(presenter, this.loginHandlerProvider.b());
      PresenterInjector2.setUserHandler(presenter, this.toastProvider.b());
      return presenter;
   }

   /**
    * Builds only through the constructor, leaving the shared fields unset.
    */
   public static SplashTimerPresenter newInstance(Scheduler uiScheduler) {
      return new SplashTimerPresenter(uiScheduler);
   }
}
