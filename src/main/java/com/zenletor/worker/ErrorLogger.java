/*
 * Rx error consumer that passes each Throwable to AppLog.error. The shared INSTANCE handles errors
 * from the download-URL requests in DrmLicenseSyncWorker, so those failures are logged there.
 */
package com.zenletor.worker;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

final class ErrorLogger<T> implements Consumer<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    ErrorLogger() {
    }

    public final void logError(Throwable e) {
        AppLog.error(e);
    }

    @Override
    public void accept(Throwable t) {
        logError(t);
    }
}
