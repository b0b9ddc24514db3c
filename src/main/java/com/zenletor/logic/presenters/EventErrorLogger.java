/*
 * Logs errors from ContentListPresenter's event-bus subscription as warnings through the shared
 * INSTANCE; the private constructor keeps other classes from creating more.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

final class EventErrorLogger<T> implements io.reactivex.functions.Consumer {
    public static final EventErrorLogger INSTANCE = new EventErrorLogger();

    private EventErrorLogger() {
    }

    public final void logError(Throwable error) {
        AppLog.warn(error);
    }

    @Override
    public void accept(Object o) {
        logError((Throwable) o);
    }
}
