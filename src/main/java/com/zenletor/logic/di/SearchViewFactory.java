/*
 * Produces BrowsePresenter values. get() obtains a SearchPresenter from the provider, and
 * provideInstance converts it through the module's provideSearchView with a null check.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a SearchPresenter to BrowsePresenter.
 */
public final class SearchViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.browse.BrowsePresenter>
{
    private  ApplicationViewModule module;
    /**
     * Asked for a SearchPresenter on each get(); nothing is stored.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.SearchPresenter> provider;

    public SearchViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.SearchPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * No caching: each call reruns the provider and provideSearchView.
     */
    @Override
    public com.zenletor.core.ui.browse.BrowsePresenter get()
    {
        return provideInstance(module, provider.get());
    }

    public static com.zenletor.core.ui.browse.BrowsePresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.SearchPresenter delegate)
    {
        // checkNotNull throws a NullPointerException with this message when provideSearchView
        // returns null, and otherwise returns the value unchanged.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideSearchView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
