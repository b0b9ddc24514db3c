/*
 * Supplies TransferListPresenter values. get() takes a TransferListHandler from the provider, and
 * provideInstance hands it to the module's provideTransferListView, returning the result only if
 * it is non-null.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a TransferListHandler to TransferListPresenter.
 */
public final class TransferListViewFactory implements dagger.internal.Factory<com.zenletor.core.contract.device.TransferListContract.TransferListPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Queried on each get(); the handler goes straight into provideInstance and is not stored.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.p2p.TransferListHandler> provider;

    public TransferListViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.p2p.TransferListHandler> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * No memoization: two calls mean two provider lookups and two provideTransferListView calls.
     */
    @Override
    public com.zenletor.core.contract.device.TransferListContract.TransferListPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Static, so a module and a handler suffice to build the binding; a null module fails here
     * when provideTransferListView is called.
     */
    public static com.zenletor.core.contract.device.TransferListContract.TransferListPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.p2p.TransferListHandler delegate)
    {
        // Throws with the message below when provideTransferListView returns null.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideTransferListView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
