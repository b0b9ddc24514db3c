/*
 * Logs errors from ActorListPresenter's event-bus subscription as warnings; the shared INSTANCE is
 * passed as that subscription's onError consumer.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

final class ActorErrorLogger<T> implements io.reactivex.functions.Consumer {
    public static final ActorErrorLogger INSTANCE = new ActorErrorLogger();

    public final void logError(Throwable error) {
        AppLog.warn(error);
    }

    @Override
    public void accept(Object o) {
        logError((Throwable) o);
    }
}
