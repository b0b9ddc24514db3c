/*
 * Supplies ScanPresenter values. get() takes a PeerConnectionPresenter from the provider, and
 * provideInstance hands it to the module's provideScanView, returning the result only when it is
 * non-null.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a PeerConnectionPresenter to ScanPresenter.
 */
public final class ScanViewFactory implements dagger.internal.Factory<com.zenletor.core.contract.device.ScanContract.ScanPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Read on each get(); this factory keeps no delegate between calls.
     */
    private  javax.inject.Provider<com.zenletor.logic.p2p.PeerConnectionPresenter> provider;

    public ScanViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.p2p.PeerConnectionPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Every call repeats the provider lookup and provideScanView; results are not reused.
     */
    @Override
    public com.zenletor.core.contract.device.ScanContract.ScanPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Static, so the binding can be built from a module and a delegate alone; a null module throws
     * here at the provideScanView call.
     */
    public static com.zenletor.core.contract.device.ScanContract.ScanPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.p2p.PeerConnectionPresenter delegate)
    {
        // Throws a NullPointerException when provideScanView returns null.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideScanView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
