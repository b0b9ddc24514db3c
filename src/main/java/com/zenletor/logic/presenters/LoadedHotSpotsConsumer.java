/*
 * Singleton success callback for the hotspot load; it writes a fixed debug line.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

final class LoadedHotSpotsConsumer<T> implements Consumer {
    public static final LoadedHotSpotsConsumer instance = new LoadedHotSpotsConsumer<>();

    @Override
    public void accept(Object hotspots) {
        // Casts to Boolean; the logged text ignores the value.
        onHotSpotsLoaded((Boolean)hotspots);
    }

    public final void onHotSpotsLoaded(Boolean loaded) {
        AppLog.debug("Loaded HotSpots");
    }

    private LoadedHotSpotsConsumer() {
    }
}
