/*
 * Yields DeviceDetailPresenter objects. Each get() obtains a PeerCardConnectHandler from the
 * provider, and provideInstance passes it to the module's provideDeviceDetailView, returning that
 * value only when it is non-null.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a PeerCardConnectHandler to DeviceDetailPresenter.
 */
public final class DeviceDetailViewFactory implements dagger.internal.Factory<com.zenletor.core.contract.device.DeviceDetailContract.DeviceDetailPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Asked for a new delegate on every get(); whether it hands back a shared handler or a fresh
     * one is decided by its own binding.
     */
    private  javax.inject.Provider<com.zenletor.logic.p2p.PeerCardConnectHandler> provider;

    /**
     * Only stores the two references; nothing is validated or called until the first get().
     */
    public DeviceDetailViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.p2p.PeerCardConnectHandler> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * No memoization: two calls mean two provider lookups and two provideDeviceDetailView calls.
     */
    @Override
    public com.zenletor.core.contract.device.DeviceDetailContract.DeviceDetailPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    public static com.zenletor.core.contract.device.DeviceDetailContract.DeviceDetailPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.p2p.PeerCardConnectHandler delegate)
    {
        // A null from provideDeviceDetailView becomes a NullPointerException here, not an
        // injected null.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideDeviceDetailView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
