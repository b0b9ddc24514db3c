/*
 * Singleton success callback for the dealer load; it logs a fixed debug line.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

final class LoadedDealersConsumer<T> implements Consumer {
    public static final LoadedDealersConsumer instance = new LoadedDealersConsumer<>();

    @Override
    public void accept(Object dealers) {
        // Casts to Boolean; the message is the same whatever value arrives.
        onDealersLoaded((Boolean)dealers);
    }

    public final void onDealersLoaded(Boolean loaded) {
        AppLog.debug("Loaded Dealers");
    }

    private LoadedDealersConsumer() {
    }
}
