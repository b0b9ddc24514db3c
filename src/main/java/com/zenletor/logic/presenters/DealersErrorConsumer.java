/*
 * Singleton RxJava error callback for the dealer load; it reports any failure through
 * AppLog.error.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

final class DealersErrorConsumer<T> implements Consumer {
    public static final DealersErrorConsumer instance = new DealersErrorConsumer<>();

    @Override
    public void accept(Object throwable) {
        // Casts without checking, so a non-Throwable value raises ClassCastException.
        onDealersError((Throwable)throwable);
    }

    public final void onDealersError(Throwable throwable) {
        AppLog.error(throwable);
    }

    private DealersErrorConsumer() {
    }
}
