/*
 * Builds AccountPresenter values. get() takes a DefaultAccountPresenter from the provider and
 * provideInstance sends it through the module's provideMessageUsView, refusing a null result.
 * create() offers a static way to construct the factory.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory for the AccountPresenter binding, built from a DefaultAccountPresenter by
 * provideMessageUsView.
 */
public final class MessageUsViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.account.AccountPresenter>
{
    private final ApplicationViewModule module;
    /**
     * The source of the delegate; it is asked once per get() and its result is not kept.
     */
    private final javax.inject.Provider<com.zenletor.logic.presenters.DefaultAccountPresenter> provider;

    public MessageUsViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.DefaultAccountPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Each call performs a fresh lookup and a fresh provideMessageUsView call; nothing is cached
     * here.
     */
    @Override
    public com.zenletor.core.ui.account.AccountPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Returns a new factory per call without checking its arguments.
     */
    public static MessageUsViewFactory create(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.DefaultAccountPresenter> provider)
    {
        return new MessageUsViewFactory(module, provider);
    }

    public static com.zenletor.core.ui.account.AccountPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.DefaultAccountPresenter delegate)
    {
        // A null from provideMessageUsView makes checkNotNull throw a NullPointerException with
        // this message; any other value is returned unchanged.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideMessageUsView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
