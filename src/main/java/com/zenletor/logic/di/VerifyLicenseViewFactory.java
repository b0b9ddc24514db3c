/*
 * Supplies PlaybackPresenter values. get() obtains a VerifyDrmLicensePresenter from the provider,
 * and provideInstance passes it to the module's provideVerifyLicenseView and null-checks the
 * result.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a VerifyDrmLicensePresenter to PlaybackPresenter.
 */
public final class VerifyLicenseViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.screens.PlaybackPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Asked anew on each get(); this factory keeps no delegate.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.VerifyDrmLicensePresenter> provider;

    public VerifyLicenseViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.VerifyDrmLicensePresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Every call reruns the provider and provideVerifyLicenseView; results are not cached.
     */
    @Override
    public com.zenletor.core.ui.screens.PlaybackPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    public static com.zenletor.core.ui.screens.PlaybackPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.VerifyDrmLicensePresenter delegate)
    {
        // checkNotNull throws a NullPointerException with this message when
        // provideVerifyLicenseView returns null, and otherwise returns the value unchanged.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideVerifyLicenseView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
