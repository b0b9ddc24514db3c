/*
 * Dagger factory that resolves a name clash: it takes the logic-layer LocationsPresenter from its
 * Provider and returns it as the core.ui.map LocationsPresenter interface. It does this through
 * ApplicationViewModule.provideLocationDetailView, which returns the same object. The logic type
 * is spelled out in full throughout because only the interface is imported.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.map.LocationsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the LocationsPresenter (logic) under the LocationsPresenter contract.
 */
public final class LocationDetailViewFactory implements Factory<LocationsPresenter> {
    private final ApplicationViewModule module;
    private final Provider<com.zenletor.logic.presenters.LocationsPresenter> handlerProvider;

    @Override
    public LocationsPresenter get() {
        // Each call pulls a presenter from the provider before handing it to the module.
        return provideLocationDetailView(this.module, this.handlerProvider.get());
    }

    public LocationDetailViewFactory(ApplicationViewModule module, Provider<com.zenletor.logic.presenters.LocationsPresenter> handlerProvider) {
        this.module = module;
        this.handlerProvider = handlerProvider;
    }

    public static LocationDetailViewFactory create(ApplicationViewModule module, Provider<com.zenletor.logic.presenters.LocationsPresenter> handlerProvider) {
        // Static alternative to the constructor with the same arguments.
        return new LocationDetailViewFactory(module, handlerProvider);
    }

    public static LocationsPresenter provideLocationDetailView(ApplicationViewModule module, com.zenletor.logic.presenters.LocationsPresenter locationDetailViewHandler) {
        // Throws NullPointerException with this message if the module yields null, which happens
        // only when the logic presenter passed in is null.
        return Preconditions.checkNotNull(module.provideLocationDetailView(locationDetailViewHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
