package com.zenletor.logic.di;

/**
 * Dagger factory that maps a PinCreationPresenter to DialogPresenter. Module and provider are
 * never set, so get() would throw.
 */
public final class CoreTransportFactory implements dagger.internal.Factory<com.zenletor.core.contract.dialog.DialogContract.DialogPresenter>
{
    private  ApplicationViewModule module;
    private  javax.inject.Provider<com.zenletor.logic.presenters.startup.PinCreationPresenter> provider;

    @Override
    public com.zenletor.core.contract.dialog.DialogContract.DialogPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    public static com.zenletor.core.contract.dialog.DialogContract.DialogPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.startup.PinCreationPresenter delegate)
    {
        // Throws a NullPointerException when provideDialogPresenter returns null, keeping the
        // non-null contract.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideDialogPresenter(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
