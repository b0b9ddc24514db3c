/*
 * Error callback for the phone-hint lookup in MobileLoginPresenter.onMessageAction: it casts the
 * value to Throwable and logs a warning.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

final class PhoneHintErrorConsumer<T> implements Consumer {
    public static final PhoneHintErrorConsumer INSTANCE = new PhoneHintErrorConsumer();

    @Override
    public void accept(Object o) {
        handleError((Throwable) o);
    }

    public final void handleError(Throwable it) {
        AppLog.warn(it);
    }
}
