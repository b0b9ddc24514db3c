/*
 * Dagger factory for SplashTimerPresenter. Each build passes the Scheduler from its provider to
 * the constructor as the UI scheduler, then sets Gson, ProfileApi and UserSession through
 * BasePresenterInjector. newInstance skips those three member injections and leaves them to the
 * caller.
 */
package com.zenletor.logic.presenters.startup;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.presenters.BasePresenterInjector;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SplashTimerPresenterFactory implements Factory<SplashTimerPresenter> {
   private Provider<Scheduler> schedulerProvider;
   private Provider<Gson> gsonProvider;
   /**
    * Supplies the ProfileApi passed to setDataRepository.
    */
   private Provider<ProfileApi> loginHandlerProvider;
   /**
    * Supplies the UserSession passed to setUserHandler.
    */
   private Provider<UserSession> toastProvider;

   public SplashTimerPresenterFactory(
         Provider<Scheduler> schedulerProvider,
         Provider<Gson> gsonProvider,
         Provider<ProfileApi> loginHandlerProvider,
         Provider<UserSession> toastProvider) {
      this.schedulerProvider = schedulerProvider;
      this.gsonProvider = gsonProvider;
      this.loginHandlerProvider = loginHandlerProvider;
      this.toastProvider = toastProvider;
   }

   @Override
   public SplashTimerPresenter get() {
      return this.createPresenter();
   }

   public SplashTimerPresenter createPresenter() {
      // Every provider is asked again on each call, so each get returns a new presenter.
      SplashTimerPresenter presenter = new SplashTimerPresenter(this.schedulerProvider.get());
      BasePresenterInjector.setGson(presenter, this.gsonProvider.get());
      BasePresenterInjector.setDataRepository(presenter, this.loginHandlerProvider.get());
      BasePresenterInjector.setUserHandler(presenter, this.toastProvider.get());
      return presenter;
   }

   public static SplashTimerPresenter newInstance(Scheduler uiScheduler) {
      return new SplashTimerPresenter(uiScheduler);
   }
}
