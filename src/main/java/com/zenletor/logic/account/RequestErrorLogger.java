/*
 * Stateless shared Consumer that forwards each Throwable to AppLog.warn; PhoneAuthManager passes
 * INSTANCE as the error callback when it posts a notification ID after login.
 */
package com.zenletor.logic.account;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

/**
* Logs errors of notification id postings.
*/
final class RequestErrorLogger<T> implements Consumer<Throwable> {
   public static final RequestErrorLogger INSTANCE = new RequestErrorLogger();

   private RequestErrorLogger() {
   }

   @Override
   public void accept(Throwable throwable) {
      this.logError(throwable);
   }

   public final void logError(Throwable throwable) {
      AppLog.warn(throwable);
   }
}
