/*
 * Builds UssdPresenter values. get() fetches a BankSubscriptionPresenter from the provider, and
 * provideInstance converts it through the module's provideUssdView, returning only a non-null
 * value.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a BankSubscriptionPresenter to UssdPresenter.
 */
public final class UssdViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.billing.UssdPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Consulted once per get(); the factory stores no delegate.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.BankSubscriptionPresenter> provider;

    public UssdViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.BankSubscriptionPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * No caching: each call repeats the lookup and provideUssdView.
     */
    @Override
    public com.zenletor.core.ui.billing.UssdPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Static, so a caller with a module and a delegate needs no factory; a null module fails here
     * at the provideUssdView call.
     */
    public static com.zenletor.core.ui.billing.UssdPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.BankSubscriptionPresenter delegate)
    {
        // Rejects a null from provideUssdView with a NullPointerException.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideUssdView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
