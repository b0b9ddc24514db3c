/*
 * Creates DevicesPresenter values. get() draws a PeerDiscoveryPresenter from the provider, and
 * provideInstance converts it through the module's provideDevicesView, with a null check on the
 * outcome.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a PeerDiscoveryPresenter to DevicesPresenter.
 */
public final class DevicesViewFactory implements dagger.internal.Factory<com.zenletor.core.contract.device.DevicesContract.DevicesPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Read on each get(); the delegate it returns goes straight into provideInstance without being
     * kept.
     */
    private  javax.inject.Provider<com.zenletor.logic.p2p.PeerDiscoveryPresenter> provider;

    public DevicesViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.p2p.PeerDiscoveryPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Work happens per call: provider first, then provideDevicesView, with nothing cached between
     * calls.
     */
    @Override
    public com.zenletor.core.contract.device.DevicesContract.DevicesPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Static, so the same conversion can run from an existing module and delegate without building
     * a factory.
     */
    public static com.zenletor.core.contract.device.DevicesContract.DevicesPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.p2p.PeerDiscoveryPresenter delegate)
    {
        // Turns a null from provideDevicesView into a NullPointerException with the message
        // below.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideDevicesView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
