/*
 * Dagger factory that supplies a LocationCardPresenter as a MapStatePresenter through
 * ApplicationViewModule.provideLocationsListView. It offers no static create method, so instances
 * come from the constructor.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.map.MapStatePresenter;
import com.zenletor.logic.presenters.LocationCardPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationsListViewFactory implements Factory<MapStatePresenter> {
    private ApplicationViewModule module;
    private Provider<LocationCardPresenter> handlerProvider;

    public LocationsListViewFactory(ApplicationViewModule module, Provider<LocationCardPresenter> handlerProvider) {
        this.module = module;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public MapStatePresenter get() {
        // The provider is consulted on each call, so instance sharing follows that provider's
        // binding.
        return provideLocationsListView(this.module, this.handlerProvider.get());
    }

    public static MapStatePresenter provideLocationsListView(ApplicationViewModule module, LocationCardPresenter locationsListViewHandler) {
        // The module returns its argument unchanged, so this null check fails, with a
        // NullPointerException carrying the message, only for a null presenter.
        return Preconditions.checkNotNull(module.provideLocationsListView(locationsListViewHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
