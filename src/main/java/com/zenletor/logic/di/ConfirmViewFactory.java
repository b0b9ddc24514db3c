/*
 * Builds ConfirmPresenter values on demand. get() takes an AppPresenter from the provider, then
 * provideInstance hands it to the module's provideConfirmView and checks the returned value before
 * giving it back.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps an AppPresenter to ConfirmPresenter.
 */
public final class ConfirmViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.screens.ConfirmPresenter>
{
    private  ApplicationViewModule module;
    /**
     * The AppPresenter source; it is called once per get(), and this factory never stores what it
     * returns.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.AppPresenter> provider;

    public ConfirmViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.AppPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * The provider is asked first, so if it throws, provideConfirmView is never reached.
     */
    @Override
    public com.zenletor.core.ui.screens.ConfirmPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Static entry point that get() also uses; a null module fails here with a
     * NullPointerException as soon as provideConfirmView is invoked on it.
     */
    public static com.zenletor.core.ui.screens.ConfirmPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.AppPresenter delegate)
    {
        // Throws a NullPointerException when provideConfirmView returns null.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideConfirmView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
