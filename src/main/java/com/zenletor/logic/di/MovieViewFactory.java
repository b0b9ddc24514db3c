/*
 * Builds ContentDownloadPresenter values from a MovieDetailsPresenter. get() asks the provider for
 * the delegate, and provideInstance runs it through the module's provideMovieView and null-checks
 * the result. create() is a static alternative to the constructor.
 */
package com.zenletor.logic.di;

public final class MovieViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.screens.ContentDownloadPresenter>
{
    private final ApplicationViewModule module;
    /**
     * Asked again on every get(); this factory holds no delegate between calls.
     */
    private final javax.inject.Provider<com.zenletor.logic.presenters.MovieDetailsPresenter> provider;

    public MovieViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.MovieDetailsPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Without caching, two calls produce two provideMovieView invocations and possibly two
     * distinct presenters.
     */
    @Override
    public com.zenletor.core.ui.screens.ContentDownloadPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Gives a new factory each call, storing the arguments exactly as given.
     */
    public static MovieViewFactory create(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.MovieDetailsPresenter> provider)
    {
        return new MovieViewFactory(module, provider);
    }

    public static com.zenletor.core.ui.screens.ContentDownloadPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.MovieDetailsPresenter delegate)
    {
        // A null from provideMovieView throws here with the message below instead
        // of being injected.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideMovieView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
