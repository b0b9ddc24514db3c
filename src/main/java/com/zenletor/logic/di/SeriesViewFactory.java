/*
 * Builds SeriesPresenter values. get() fetches a SeriesDetailPresenter from the provider, and
 * provideInstance passes it, with the module, to provideSeriesView and returns the checked result.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a SeriesDetailPresenter to SeriesPresenter.
 */
public final class SeriesViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.screens.SeriesPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Queried on every get(); whether the delegate is new or shared follows this provider's
     * binding.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.SeriesDetailPresenter> provider;

    public SeriesViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.SeriesDetailPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * The provider runs before provideSeriesView, and each call does both again, with no caching.
     */
    @Override
    public com.zenletor.core.ui.screens.SeriesPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Static entry point also used by get(); a null module fails here when provideSeriesView is
     * invoked.
     */
    public static com.zenletor.core.ui.screens.SeriesPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.SeriesDetailPresenter delegate)
    {
        // Throws a NullPointerException when provideSeriesView returns null, so no null is
        // injected.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideSeriesView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
