package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

/**
 * Shared consumer that logs stream errors as warnings so that subscriptions do not fail on an
 * unhandled error.
 */
final class ErrorLogger<T> implements Consumer {
    public static final ErrorLogger INSTANCE;

    @Override
    public void accept(Object value) {
        this.logError((Throwable)value);
    }

    public final void logError(Throwable it) {
        AppLog.warn(it);
    }

    static {
        ErrorLogger logger = new ErrorLogger();
        INSTANCE = logger;
    }
}
