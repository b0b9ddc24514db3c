/*
 * A shared Consumer that logs each Throwable it receives as a warning; BasePresenter passes
 * INSTANCE as the error handler of its event subscription.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

final class ErrorLogger<T> implements Consumer {
    public static final ErrorLogger INSTANCE = new ErrorLogger<>();

    @Override
    public void accept(Object throwable) {
        logError((Throwable) throwable);
    }

    public final void logError(Throwable throwable) {
        AppLog.warn(throwable);
    }
}
