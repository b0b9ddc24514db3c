/*
 * Produces SignupPresenter values. get() obtains a SubscriptionPresenter from the provider, and
 * provideInstance passes it to the module's provideSignupView, accepting only a non-null result.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a SubscriptionPresenter to SignupPresenter.
 */
public final class SignupViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.billing.SignupPresenter>
{
    private ApplicationViewModule module;
    /**
     * Consulted on each get(); the factory holds no delegate of its own.
     */
    private javax.inject.Provider<com.zenletor.logic.presenters.SubscriptionPresenter> provider;

    public SignupViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.SubscriptionPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * No caching: every call performs a provider lookup and then a provideSignupView call.
     */
    @Override
    public com.zenletor.core.ui.billing.SignupPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Static, so it runs without a factory; a null module fails here when provideSignupView is
     * invoked.
     */
    public static com.zenletor.core.ui.billing.SignupPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.SubscriptionPresenter delegate)
    {
        // Throws a NullPointerException when provideSignupView returns null.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideSignupView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
