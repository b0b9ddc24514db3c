/*
 * Shows the offline view two seconds after a fresh activity creation. onActivityCreated starts a
 * one-shot RxJava timer on a new thread and delivers on the UI scheduler. Its completion action
 * calls showOfflineView on the attached view. onActivityDestroyed disposes the timer so the action
 * does not run after destruction. The tick goes to a no-op consumer and errors go to
 * SplashTimerErrorLogger.
 */
package com.zenletor.logic.presenters.startup;

import android.app.Activity;
import android.os.Bundle;

import com.zenletor.core.contract.dialog.ErrorContract;
import com.zenletor.logic.presenters.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SplashTimerPresenter extends BasePresenter<ErrorContract.ErrorView> implements ErrorContract.ErrorPresenter {
   public static final SplashTimerPresenter.SplashTimerCompanion companion = new SplashTimerPresenter.SplashTimerCompanion(null);
   private final Scheduler uiScheduler;
   private Disposable timer;

  public SplashTimerPresenter(Scheduler uiScheduler) {
      super();
      this.uiScheduler = uiScheduler;
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle savedState) {
      super.onActivityCreated(activity, savedState);
      // The timer starts only on a first creation. An activity recreated with saved state, for
      // example after rotation, does not restart it.
      if(savedState == null) {
         // Observable.timer emits 0L once after 2000 ms and then completes. The view change is in
         // the completion Action, not in the tick consumer.
         this.timer = Observable.timer(2000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(this.uiScheduler).subscribe((Consumer)(SplashTimerTick.instance), (Consumer)(SplashTimerErrorLogger.instance), (Action)(new Action() {
            @Override
            public final void run() {
               ErrorContract.ErrorView currentView = (ErrorContract.ErrorView)SplashTimerPresenter.this.adapter;
               if(currentView != null) {
                  currentView.showOfflineView();
               }

            }
         }
      ));
      }

   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      super.onActivityDestroyed(activity);
      // Disposing before the 2000 ms elapse means showOfflineView never runs. If no timer was
      // started, the field is null and nothing happens.
      Disposable currentTimer = this.timer;
      if(currentTimer != null) {
         currentTimer.dispose();
      }

   }

   public static final class SplashTimerCompanion {
      private SplashTimerCompanion() {
      }

      public SplashTimerCompanion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
