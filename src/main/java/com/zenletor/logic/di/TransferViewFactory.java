/*
 * Produces HistoryPresenter values. get() obtains a TransferPresenter from the provider, and
 * provideInstance passes it to the module's provideTransferView, with a null check on the outcome.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a TransferPresenter to HistoryPresenter.
 */
public final class TransferViewFactory implements dagger.internal.Factory<com.zenletor.core.contract.device.TransferHistoryContract.HistoryPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Asked for a delegate on every get(); its own binding decides whether that is a fresh
     * TransferPresenter.
     */
    private  javax.inject.Provider<com.zenletor.logic.p2p.TransferPresenter> provider;

    public TransferViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.p2p.TransferPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * The provider runs before provideTransferView, and neither result is kept between calls.
     */
    @Override
    public com.zenletor.core.contract.device.TransferHistoryContract.HistoryPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Static entry point shared with get(); a null module throws here as soon as
     * provideTransferView is invoked.
     */
    public static com.zenletor.core.contract.device.TransferHistoryContract.HistoryPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.p2p.TransferPresenter delegate)
    {
        // Rejects a null from provideTransferView, so no null is injected.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideTransferView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
