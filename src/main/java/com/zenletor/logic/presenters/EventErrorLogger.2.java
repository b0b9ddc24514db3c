package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

/**
 * Shared error handler for the bus subscription. It only logs, so after an error the subscription
 * stays terminated.
 */
final class EventErrorLogger<T> implements Consumer<T> {
    public static final EventErrorLogger INSTANCE = new EventErrorLogger();

    private EventErrorLogger() {
    }

    @Override
    public void accept(T t) {
        logError((Throwable) t);
    }

    private void logError(Throwable error) {
        AppLog.warn(error);
    }
}
