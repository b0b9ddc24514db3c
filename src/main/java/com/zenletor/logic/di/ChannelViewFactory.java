/*
 * Supplies ChannelPresenter instances. On each get() it pulls a PaymentProviderPresenter from the
 * provider and hands it to the module's provideChannelView through the static provideInstance,
 * which also rejects a null result.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a PaymentProviderPresenter to ChannelPresenter.
 */
public final class ChannelViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.billing.ChannelPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Consulted on every get(); the factory itself never stores a delegate.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.PaymentProviderPresenter> provider;

    public ChannelViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.PaymentProviderPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Each call runs provideChannelView again, so the factory adds no caching of its own.
     */
    @Override
    public com.zenletor.core.ui.billing.ChannelPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    public static com.zenletor.core.ui.billing.ChannelPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.PaymentProviderPresenter delegate)
    {
        // Throws a NullPointerException when provideChannelView returns null.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideChannelView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
