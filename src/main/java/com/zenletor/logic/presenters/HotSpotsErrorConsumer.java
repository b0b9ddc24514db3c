/*
 * Singleton RxJava error callback for the hotspot load; any failure goes to AppLog.error.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

final class HotSpotsErrorConsumer<T> implements Consumer {
    public static final HotSpotsErrorConsumer instance = new HotSpotsErrorConsumer<>();

    @Override
    public void accept(Object throwable) {
        // Unchecked cast; a non-Throwable argument raises ClassCastException.
        onHotSpotsError((Throwable)throwable);
    }

    public final void onHotSpotsError(Throwable throwable) {
        AppLog.error(throwable);
    }

    private HotSpotsErrorConsumer() {
    }
}
