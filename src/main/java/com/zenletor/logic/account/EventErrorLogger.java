/*
 * Stateless shared Consumer that passes every error it receives to AppLog.warn; PhoneAuthManager
 * uses INSTANCE as the error handler of its EventBus subscription.
 */
package com.zenletor.logic.account;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

/**
* Logs EventBus errors.
*/
final class EventErrorLogger<T> implements Consumer<Throwable> {
   public static final EventErrorLogger INSTANCE = new EventErrorLogger();

   private EventErrorLogger() {
   }

   @Override
   public void accept(Throwable throwable) {
      this.logError(throwable);
   }

   public final void logError(Throwable throwable) {
      AppLog.warn(throwable);
   }
}
