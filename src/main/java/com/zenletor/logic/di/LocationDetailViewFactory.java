package com.zenletor.logic.di;

import com.zenletor.core.ui.locations.LocationsPresenter;
import com.zenletor.logic.presenters.LocationDetailHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LocationDetailHandler under the LocationsPresenter contract.
 */
public final class LocationDetailViewFactory implements Factory<LocationsPresenter> {
    private final ApplicationViewModule module;
    private final Provider<LocationDetailHandler> handlerProvider;

    @Override
    public LocationsPresenter get() {
        // Each call asks the provider for a handler before casting it through the module.
        return provideLocationDetailView(this.module, this.handlerProvider.get());
    }

    public LocationDetailViewFactory(ApplicationViewModule module, Provider<LocationDetailHandler> handlerProvider) {
        this.module = module;
        this.handlerProvider = handlerProvider;
    }

    /**
     * Same as the constructor.
     */
    public static LocationDetailViewFactory create(ApplicationViewModule module, Provider<LocationDetailHandler> handlerProvider) {
        return new LocationDetailViewFactory(module, handlerProvider);
    }

    public static LocationsPresenter provideLocationDetailView(ApplicationViewModule module, LocationDetailHandler locationDetailViewHandler) {
        // A null handler would pass through the cast as null; this check rejects it with the
        // message shown.
        return Preconditions.checkNotNull(module.provideLocationDetailView(locationDetailViewHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
