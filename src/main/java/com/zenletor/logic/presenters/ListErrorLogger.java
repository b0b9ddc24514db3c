/*
 * Logs errors from ContentListPresenter's list loads as warnings; accept casts its argument to
 * Throwable before logging it.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

final class ListErrorLogger<T> implements io.reactivex.functions.Consumer {
    public static final ListErrorLogger INSTANCE = new ListErrorLogger();

    public final void logError(Throwable error) {
        AppLog.warn(error);
    }

    @Override
    public void accept(Object o) {
        logError((Throwable) o);
    }
}
