/*
 * Success callback for the subscription lookup in DrmLicenseSyncWorker.checkSubscription. It
 * copies whether the subscription is active into the shared active ref, then clears waiting so the
 * caller's polling loop can stop.
 */
package com.zenletor.worker;

import com.zenletor.entity.subscriptions.UserSubscription;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Ref;

final class SubscriptionConsumer<T> implements Consumer<UserSubscription> {
    final Ref.BooleanRef active;
    final Ref.BooleanRef waiting;

    public final void onSubscription(UserSubscription subscription) {
        active.element = subscription.isActive;
        // Active is written before waiting is cleared, so the result is already set when the wait
        // is released.
        waiting.element = false;
    }

    @Override
    public void accept(UserSubscription t) {
        onSubscription(t);
    }

    SubscriptionConsumer(Ref.BooleanRef active, Ref.BooleanRef waiting) {
        this.active = active;
        this.waiting = waiting;
    }
}
