/*
 * Supplies ScreenPresenter values from a MobileLoginFlowPresenter. get() obtains the delegate from
 * the provider and provideInstance hands it to the module's provideMobileLoginView, returning the
 * checked result. create() builds the factory statically.
 */
package com.zenletor.logic.di;

public final class MobileLoginViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.dialog.ScreenPresenter>
{
    private final ApplicationViewModule module;
    /**
     * Read fresh on each get(); whether the MobileLoginFlowPresenter is shared between calls
     * depends on this provider's binding.
     */
    private final javax.inject.Provider<com.zenletor.logic.presenters.MobileLoginFlowPresenter> provider;

    public MobileLoginViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.MobileLoginFlowPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * The provider runs before the module call, and neither result is stored between calls.
     */
    @Override
    public com.zenletor.core.ui.dialog.ScreenPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * New factory on every call; a null module goes unnoticed until get() reaches provideInstance.
     */
    public static MobileLoginViewFactory create(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.MobileLoginFlowPresenter> provider)
    {
        return new MobileLoginViewFactory(module, provider);
    }

    public static com.zenletor.core.ui.dialog.ScreenPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.MobileLoginFlowPresenter delegate)
    {
        // A null from provideMobileLoginView throws here, because the @Provides method is not
        // @Nullable.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideMobileLoginView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
