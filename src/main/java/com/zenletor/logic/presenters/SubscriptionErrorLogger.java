/*
 * Shared error consumer that logs each Throwable it receives as a warning.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

final class SubscriptionErrorLogger<T> implements Consumer<T> {
    public static final SubscriptionErrorLogger INSTANCE = new SubscriptionErrorLogger();

    private SubscriptionErrorLogger() {
    }

    @Override
    public void accept(T t) {
        // A value that is not a Throwable fails this cast with a ClassCastException.
        logError((Throwable) t);
    }

    private void logError(Throwable error) {
        AppLog.warn(error);
    }
}
