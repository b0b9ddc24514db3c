/*
 * Error callback for the first country-and-phone lookup in MobileLoginPresenter.resolveState: it
 * casts the value to Throwable and logs a warning.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

final class MobileLoginErrorConsumer<T> implements Consumer {
    public static final MobileLoginErrorConsumer INSTANCE = new MobileLoginErrorConsumer();

    @Override
    public void accept(Object o) {
        handleError((Throwable) o);
    }

    public final void handleError(Throwable it) {
        AppLog.warn(it);
    }
}
