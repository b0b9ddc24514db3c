/*
 * Starts loading dealers and hotspots from StoreRepository whenever a view attaches. It keeps one
 * Disposable per load. Results and errors go only to the shared logging consumers, so the view
 * gets no data from here. The subscriptions are disposed when a new view attaches and again when
 * the activity is destroyed.
 */
package com.zenletor.logic.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.zenletor.core.ui.map.MarkersPresenter;
import com.zenletor.core.ui.map.MarkersView;
import com.zenletor.logic.locator.StoreRepository;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Presents loading actions of dealers and hotspots.
 */
public final class LocationsLoadingPresenter extends BasePresenter<MarkersView>
    implements MarkersPresenter {
    /**
     * At most one live dealer subscription is kept; null when none is running.
     */
    private Disposable dealersDisposable;
    private Disposable hotSpotsDisposable;
    private final StoreRepository locationsLoader;

    public LocationsLoadingPresenter(final StoreRepository locationsLoader) {
        super();
        this.locationsLoader = locationsLoader;
    }

    @Override
    public void attachView(final MarkersView adapter, final Bundle bundle) {
        super.attachView(adapter, bundle);
        // A previous dealer load is cancelled before a new one starts, so repeated attaches do not
        // pile up subscriptions.
        Disposable disposable = this.dealersDisposable;
        if (disposable != null) {
            disposable.dispose();
            this.dealersDisposable = null;
        }

        // Success and failure are both handled by the shared singleton consumers, which only log.
        this.dealersDisposable = this.locationsLoader.loadDealers()
            .subscribe((Consumer) LoadedDealersConsumer.instance, (Consumer) DealersErrorConsumer.instance);
        // The previous hotspot load is cancelled the same way; the field is overwritten just
        // below.
        disposable = this.hotSpotsDisposable;
        if (disposable != null) {
            disposable.dispose();
        }

        this.hotSpotsDisposable = this.locationsLoader.loadHotSpots()
            .subscribe((Consumer) LoadedHotSpotsConsumer.instance, (Consumer) HotSpotsErrorConsumer.instance);
    }

    @Override
    public void onActivityDestroyed(final Activity activity) {
        super.onActivityDestroyed(activity);
        // Both loads are cancelled and the fields cleared when the activity is destroyed, so a
        // later attach starts from null.
        Disposable disposable = this.dealersDisposable;
        if (disposable != null) {
            disposable.dispose();
            this.dealersDisposable = null;
        }

        disposable = this.hotSpotsDisposable;
        if (disposable != null) {
            disposable.dispose();
            this.hotSpotsDisposable = null;
        }
    }
}
