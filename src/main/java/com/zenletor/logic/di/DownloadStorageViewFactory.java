/*
 * Builds DeviceListPresenter values. get() fetches a DownloadStoragePresenter, and provideInstance
 * runs it through the module's provideDownloadStorageView, failing instead of returning null.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a DownloadStoragePresenter to DeviceListPresenter through
 * provideDownloadStorageView.
 */
public final class DownloadStorageViewFactory implements dagger.internal.Factory<com.zenletor.core.contract.device.DeviceListContract.DeviceListPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Supplies the DownloadStoragePresenter anew for every get(); the factory holds no delegate of
     * its own.
     */
    private  javax.inject.Provider<com.zenletor.logic.p2p.DownloadStoragePresenter> provider;

    public DownloadStorageViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.p2p.DownloadStoragePresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Each call repeats the provider lookup and the module call, so the factory keeps no
     * per-instance result.
     */
    @Override
    public com.zenletor.core.contract.device.DeviceListContract.DeviceListPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    public static com.zenletor.core.contract.device.DeviceListContract.DeviceListPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.p2p.DownloadStoragePresenter delegate)
    {
        // checkNotNull throws a NullPointerException carrying this message when
        // provideDownloadStorageView returns null, and otherwise passes the value through as is.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideDownloadStorageView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
