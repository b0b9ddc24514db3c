/*
 * Error callback for the server logout in TokenExpiryPresenter: it casts the value to Throwable
 * and logs it as a warning.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

final class LogoutErrorConsumer<T> implements Consumer {
    public static final LogoutErrorConsumer INSTANCE = new LogoutErrorConsumer();

    @Override
    public void accept(Object o) {
        handleError((Throwable) o);
    }

    public final void handleError(Throwable it) {
        AppLog.warn(it);
    }
}
