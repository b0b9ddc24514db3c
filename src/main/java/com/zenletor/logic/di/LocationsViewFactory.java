/*
 * Produces MarkersPresenter values from a LocationsLoadingPresenter. get() pulls the delegate from
 * the provider and lets provideInstance convert it via the module's provideLocationsView, which
 * must not return null. create() is an alternative to the constructor.
 */
package com.zenletor.logic.di;

public final class LocationsViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.map.MarkersPresenter>
{
    private final ApplicationViewModule module;
    /**
     * Invoked once per get(); a failure thrown here stops the call before provideLocationsView is
     * reached.
     */
    private final javax.inject.Provider<com.zenletor.logic.presenters.LocationsLoadingPresenter> provider;

    public LocationsViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.LocationsLoadingPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * No caching: repeated calls give whatever provideLocationsView builds each time.
     */
    @Override
    public com.zenletor.core.ui.map.MarkersPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Plain static constructor wrapper; each call yields a distinct factory, even for identical
     * arguments.
     */
    public static LocationsViewFactory create(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.LocationsLoadingPresenter> provider)
    {
        return new LocationsViewFactory(module, provider);
    }

    public static com.zenletor.core.ui.map.MarkersPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.LocationsLoadingPresenter delegate)
    {
        // A null from provideLocationsView fails here with a NullPointerException carrying the
        // message below.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideLocationsView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
