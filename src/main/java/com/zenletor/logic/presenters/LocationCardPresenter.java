/*
 * Presenter that acts as its own card handler for map location cards. It hands itself out through
 * getCardHandler and loadMapCards. Each kiosk, dealer or hotspot selection is forwarded to the
 * attached MapStateView. Dealer directions pass the dealer's phone number and id to showMapTarget.
 */
package com.zenletor.logic.presenters;

import android.os.Parcelable;

import com.zenletor.core.model.DealerLocationData;
import com.zenletor.core.model.HotSpotLocationData;
import com.zenletor.core.model.KioskLocationData;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnLocationSelectedListener;
import com.zenletor.core.ui.map.MapStatePresenter;
import com.zenletor.core.ui.map.MapStateView;

public final class LocationCardPresenter
    extends FragmentPresenter<MapStateView>
    implements CardHandlerProvider, OnLocationSelectedListener, MapStatePresenter {
    @Override
    public OnLocationSelectedListener getCardHandler() {
        // Returns this presenter itself, so selections from the cards come back into the methods
        // below.
        return (OnLocationSelectedListener) this;
    }

    @Override
    public CardHandlerProvider<OnLocationSelectedListener> loadMapCards() {
        return (CardHandlerProvider) this;
    }

    @Override
    public void onKioskSelected(KioskLocationData data) {
        // The adapter is copied to a local before the null check, so the call uses the view seen
        // at check time. With no view attached the selection is dropped.
        MapStateView adapter = this.adapter;
        if (adapter != null) {
            // The location data is cast to Parcelable and used as the map state to restore.
            adapter.restoreMapState((Parcelable) data);
        }
    }

    @Override
    public void onDealerSelected(DealerLocationData data) {
        MapStateView adapter = this.adapter;
        if (adapter != null) {
            adapter.restoreMapState((Parcelable) data);
        }
    }

    @Override
    public void onHotSpotSelected(HotSpotLocationData data) {
        MapStateView adapter = this.adapter;
        if (adapter != null) {
            adapter.restoreMapState((Parcelable) data);
        }
    }

    @Override
    public void onDealerDirections(DealerLocationData data) {
        MapStateView adapter = this.adapter;
        if (adapter != null) {
            // Passes the dealer's phone number and id, in that order, to showMapTarget; nothing
            // happens when no view is attached.
            adapter.showMapTarget(data.getPhoneNumber(), data.getId());
        }
    }
}
