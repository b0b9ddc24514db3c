/*
 * Produces FavoritesFragmentPresenter values. get() fetches a ContentListPresenter from the
 * provider, and provideInstance passes it to the module's provideMoviesView, allowing only a
 * non-null result.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a ContentListPresenter to FavoritesFragmentPresenter.
 */
public final class MoviesViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.screens.FavoritesFragmentPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Queried on each get(); what it returns is handed on directly and not stored.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.ContentListPresenter> provider;

    public MoviesViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.ContentListPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Every call repeats the lookup and the provideMoviesView call; results are not reused.
     */
    @Override
    public com.zenletor.core.ui.screens.FavoritesFragmentPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    public static com.zenletor.core.ui.screens.FavoritesFragmentPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.ContentListPresenter delegate)
    {
        // checkNotNull throws a NullPointerException with this message if provideMoviesView
        // returns null, and otherwise returns the same value.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideMoviesView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
