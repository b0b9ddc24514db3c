/*
 * No-op tick consumer for the splash timer; the emitted value is ignored because the work happens
 * on completion.
 */
package com.zenletor.logic.presenters.startup;

import io.reactivex.functions.Consumer;

final class SplashTimerTick<T> implements Consumer {
   public static final SplashTimerTick instance = new SplashTimerTick();

   public final void onTick(Long it) {
   }

   @Override
   public void accept(Object tick) {
      this.onTick((Long)tick);
   }
}
