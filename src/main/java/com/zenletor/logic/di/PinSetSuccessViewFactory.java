/*
 * Supplies ErrorPresenter values from a SplashTimerPresenter. get() pulls the delegate from the
 * provider, and provideInstance hands it to the module's providePinSetSuccessView, passing the
 * result on only after a null check.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a SplashTimerPresenter to ErrorPresenter.
 */
public final class PinSetSuccessViewFactory implements dagger.internal.Factory<com.zenletor.core.contract.dialog.ErrorContract.ErrorPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Invoked once per get(); how long the SplashTimerPresenter lives is set by this provider's
     * binding, not here.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.startup.SplashTimerPresenter> provider;

    public PinSetSuccessViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.startup.SplashTimerPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * The provider runs before the module call, and neither value survives past the call.
     */
    @Override
    public com.zenletor.core.contract.dialog.ErrorContract.ErrorPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Static, so a caller with a module and a delegate needs no factory; a null module throws here
     * when providePinSetSuccessView is invoked.
     */
    public static com.zenletor.core.contract.dialog.ErrorContract.ErrorPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.startup.SplashTimerPresenter delegate)
    {
        // A null from providePinSetSuccessView becomes a NullPointerException rather than an injected
        // null.
        return dagger.internal.Preconditions.checkNotNull(
                module.providePinSetSuccessView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
