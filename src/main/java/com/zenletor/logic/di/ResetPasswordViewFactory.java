/*
 * Builds EmptySheetPresenter values from a ResetPasswordPresenter. get() pulls the delegate from
 * the provider, and provideInstance sends it through the module's provideResetPasswordView and
 * refuses a null. create() is a static constructor wrapper.
 */
package com.zenletor.logic.di;

public final class ResetPasswordViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.dialog.sheet.EmptySheetPresenter>
{
    private final ApplicationViewModule module;
    /**
     * Asked anew on every get(); whether the ResetPasswordPresenter is shared depends on this
     * provider's binding.
     */
    private final javax.inject.Provider<com.zenletor.logic.presenters.ResetPasswordPresenter> provider;

    public ResetPasswordViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.ResetPasswordPresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * The provider is called first, then provideResetPasswordView; neither result is cached.
     */
    @Override
    public com.zenletor.core.ui.dialog.sheet.EmptySheetPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    /**
     * Returns a distinct factory on each call; a null module only fails once provideInstance runs.
     */
    public static ResetPasswordViewFactory create(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.ResetPasswordPresenter> provider)
    {
        return new ResetPasswordViewFactory(module, provider);
    }

    public static com.zenletor.core.ui.dialog.sheet.EmptySheetPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.ResetPasswordPresenter delegate)
    {
        // checkNotNull turns a null from provideResetPasswordView into a NullPointerException with
        // this message; non-null values pass through.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideResetPasswordView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
