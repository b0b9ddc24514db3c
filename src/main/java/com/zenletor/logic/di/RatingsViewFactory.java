/*
 * Produces AppActivityPresenter values from a RatingsPresenter. get() obtains the delegate from
 * the provider, and provideInstance hands it to the module's provideRatingsView, returning the
 * checked result. create() gives a static way to build the factory.
 */
package com.zenletor.logic.di;

public final class RatingsViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.AppActivityPresenter>
{
    private final ApplicationViewModule module;
    /**
     * Consulted on each get(); the RatingsPresenter is passed on directly and not kept.
     */
    private final javax.inject.Provider<com.zenletor.logic.presenters.RatingsPresenter> provider;

    public RatingsViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.RatingsPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * No memoization; two calls mean two provideRatingsView invocations.
     */
    @Override
    public com.zenletor.core.ui.AppActivityPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * New factory per call, with the arguments stored as given and not checked.
     */
    public static RatingsViewFactory create(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.RatingsPresenter> provider)
    {
        return new RatingsViewFactory(module, provider);
    }

    public static com.zenletor.core.ui.AppActivityPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.RatingsPresenter delegate)
    {
        // checkNotNull throws a NullPointerException carrying this message when provideRatingsView
        // returns null, and otherwise returns the value.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideRatingsView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
