/*
 * Error callback for the subscription lookup in DrmLicenseSyncWorker. It logs the error, marks the
 * subscription as inactive and clears waiting so the polling loop can stop.
 */
package com.zenletor.worker;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Ref;

final class SubscriptionErrorHandler<T> implements Consumer<Throwable> {
    final Ref.BooleanRef active;
    final Ref.BooleanRef waiting;

    public final void onError(Throwable throwable) {
        AppLog.error(throwable);
        // A failed lookup counts as no active subscription, so doWork skips renewal but still
        // reports success.
        active.element = false;
        waiting.element = false;
    }

    @Override
    public void accept(Throwable t) {
        onError(t);
    }

    SubscriptionErrorHandler(Ref.BooleanRef active, Ref.BooleanRef waiting) {
        this.active = active;
        this.waiting = waiting;
    }
}
