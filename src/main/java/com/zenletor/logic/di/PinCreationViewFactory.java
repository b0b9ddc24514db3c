/*
 * Produces DialogPresenter values from a PinCreationPresenter. get() fetches the delegate from the
 * provider, and provideInstance passes it, with the module, to providePinCreationView and returns
 * the checked result.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a PinCreationPresenter to DialogPresenter.
 */
public final class PinCreationViewFactory implements dagger.internal.Factory<com.zenletor.core.contract.dialog.DialogContract.DialogPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Consulted on every get(); the returned PinCreationPresenter goes straight to the module and
     * is not stored.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.startup.PinCreationPresenter> provider;

    public PinCreationViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.startup.PinCreationPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Nothing is memoized: each call performs one provider lookup and one providePinCreationView
     * call, in that order.
     */
    @Override
    public com.zenletor.core.contract.dialog.DialogContract.DialogPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Static, so it also works without a factory instance; a null module fails here at the
     * providePinCreationView call rather than at construction.
     */
    public static com.zenletor.core.contract.dialog.DialogContract.DialogPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.startup.PinCreationPresenter delegate)
    {
        // Throws a NullPointerException when providePinCreationView returns null, keeping the
        // non-null contract.
        return dagger.internal.Preconditions.checkNotNull(
                module.providePinCreationView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
