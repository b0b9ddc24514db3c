/*
 * Turns an ActorDetailsPresenter into the ContentPresenter binding. get() fetches a delegate from
 * the provider and passes it, with the module, to provideInstance, which returns what
 * provideActorView builds once that result is known to be non-null.
 */
package com.zenletor.logic.di;

public final class ActorViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.screens.ContentPresenter>
{
    private final ApplicationViewModule module;
    /**
     * Queried anew on each get(), so whether callers share one ActorDetailsPresenter or receive a
     * new one depends on how this provider is bound.
     */
    private final javax.inject.Provider<com.zenletor.logic.presenters.ActorDetailsPresenter> provider;

    public ActorViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.ActorDetailsPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public com.zenletor.core.ui.screens.ContentPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Gives a new factory on every call and checks neither argument; a null module only fails
     * later, inside provideInstance.
     */
    public static ActorViewFactory create(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.ActorDetailsPresenter> provider)
    {
        return new ActorViewFactory(module, provider);
    }

    public static com.zenletor.core.ui.screens.ContentPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.ActorDetailsPresenter delegate)
    {
        // A null from provideActorView throws here instead of reaching an injection site.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideActorView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
