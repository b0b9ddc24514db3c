/*
 * Builds LoadingPresenter values. get() draws a P2pBetaUserPresenter from the provider, and
 * provideInstance converts it through the module's provideP2pBetaView with a null check on the
 * result.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a P2pBetaUserPresenter to LoadingPresenter.
 */
public final class P2pBetaViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.screens.LoadingPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Asked for a delegate once per get(); this factory keeps none of its own.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.P2pBetaUserPresenter> provider;

    public P2pBetaViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.P2pBetaUserPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * The provider is consulted first, so a failure there means provideP2pBetaView never runs.
     */
    @Override
    public com.zenletor.core.ui.screens.LoadingPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    public static com.zenletor.core.ui.screens.LoadingPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.P2pBetaUserPresenter delegate)
    {
        // A null from provideP2pBetaView is turned into a NullPointerException with this message;
        // a non-null value passes through unchanged.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideP2pBetaView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
