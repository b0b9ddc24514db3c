package com.zenletor.logic.presenters;

import io.reactivex.functions.Consumer;

/**
 * Shared error handler for the event bus subscription. Passing it keeps a stream error from being
 * rethrown as an unhandled error.
 */
final class ErrorLogger implements Consumer<Throwable> {
   public static final ErrorLogger INSTANCE = new ErrorLogger();

   @Override
   public void accept(Throwable throwable) {
      this.onError(throwable);
   }

   // Errors from the event stream are ignored.
   public final void onError(Throwable throwable) {
   }
}
