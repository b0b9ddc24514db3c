/*
 * Supplies the billing-side ProviderPresenter from the presenters-package ProviderPresenter. get()
 * fetches the delegate, and provideInstance passes it to the module's provideProviderView,
 * returning only a non-null result.
 */
package com.zenletor.logic.di;

public final class ProviderViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.billing.ProviderPresenter>
{
    private  ApplicationViewModule module;
    /**
     * The two ProviderPresenter types share a simple name; only their fully qualified names, used
     * throughout, tell them apart.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.ProviderPresenter> provider;

    public ProviderViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.ProviderPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Every call asks the provider and calls provideProviderView again; nothing is cached.
     */
    @Override
    public com.zenletor.core.ui.billing.ProviderPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    public static com.zenletor.core.ui.billing.ProviderPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.ProviderPresenter delegate)
    {
        // checkNotNull throws a NullPointerException with this message if provideProviderView
        // returns null.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideProviderView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
