/*
 * Supplies PairingPresenter values. Each get() takes a P2PSendHandler from the provider, and
 * provideInstance hands it to the module's provideP2pSendView, returning the result only if it is
 * non-null.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a P2PSendHandler to PairingPresenter.
 */
public final class P2pSendViewFactory implements dagger.internal.Factory<com.zenletor.core.contract.device.PairingContract.PairingPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Read on each get(); whether the P2PSendHandler is shared or new follows this provider's own
     * binding.
     */
    private  javax.inject.Provider<com.zenletor.logic.p2p.P2PSendHandler> provider;

    public P2pSendViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.p2p.P2PSendHandler> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * No result is cached, so every call repeats the provider lookup and provideP2pSendView.
     */
    @Override
    public com.zenletor.core.contract.device.PairingContract.PairingPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Static, so a module and a ready handler are enough to produce the binding; get() is a thin
     * wrapper around it.
     */
    public static com.zenletor.core.contract.device.PairingContract.PairingPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.p2p.P2PSendHandler delegate)
    {
        // A null from provideP2pSendView fails here with the message below.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideP2pSendView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
