/*
 * Success callback for the server logout in TokenExpiryPresenter: it casts the emitted value to
 * Success and writes only a debug log line, without reading the value.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;
import com.zenletor.entity.Success;

import io.reactivex.functions.Consumer;

final class LogoutSuccessConsumer<T> implements Consumer {
    public static final LogoutSuccessConsumer INSTANCE = new LogoutSuccessConsumer();

    @Override
    public void accept(Object o) {
        handleSuccess((Success) o);
    }

    public final void handleSuccess(Success it) {
        AppLog.debug("logout successful");
    }
}
