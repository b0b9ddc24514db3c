/*
 * Error consumer for the splash timer: it casts the error to Throwable, logs it as a warning
 * through AppLog, and exposes one shared instance.
 */
package com.zenletor.logic.presenters.startup;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

final class SplashTimerErrorLogger<T> implements Consumer {
   public static final SplashTimerErrorLogger instance = new SplashTimerErrorLogger();

   public final void logError(Throwable throwable) {
      AppLog.warn((Throwable) throwable);
   }

   @Override
   public void accept(Object error) {
      this.logError((Throwable)error);
   }
}
