/*
 * Shared RxJava error consumer that casts each error to Throwable and logs it through AppLog.warn.
 * PeerDiscoveryPresenter's timer uses its singleton instance.
 */
package com.zenletor.logic.p2p;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

final class PeerErrorLogger<T> implements Consumer {
   public static final PeerErrorLogger instance = new PeerErrorLogger();

   public final void logError(Throwable it) {
      AppLog.warn(it);
   }

   @Override
   public void accept(Object error) {
      this.logError((Throwable)error);
   }
}
