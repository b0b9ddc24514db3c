/*
 * Builds RefreshPresenter values. get() takes a ProfileImagePresenter from the provider, and
 * provideInstance converts it through the module's provideProfileImageView with a null check.
 */
package com.zenletor.logic.di;

/**
 * Dagger factory that maps a ProfileImagePresenter to RefreshPresenter.
 */
public final class ProfileImageViewFactory implements dagger.internal.Factory<com.zenletor.core.ui.storage.RefreshPresenter>
{
    private  ApplicationViewModule module;
    /**
     * Asked for a delegate on each get(); the factory stores none.
     */
    private  javax.inject.Provider<com.zenletor.logic.presenters.ProfileImagePresenter> provider;

    public ProfileImageViewFactory(ApplicationViewModule module, javax.inject.Provider<com.zenletor.logic.presenters.ProfileImagePresenter> provider)
    {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Each call repeats the lookup and provideProfileImageView, so results are never reused.
     */
    @Override
    public com.zenletor.core.ui.storage.RefreshPresenter get()
    {
        return provideInstance(module, provider.get());
    }

    public static com.zenletor.core.ui.storage.RefreshPresenter provideInstance(ApplicationViewModule module, com.zenletor.logic.presenters.ProfileImagePresenter delegate)
    {
        // A null from provideProfileImageView makes checkNotNull throw a NullPointerException with
        // this message; other values are returned unchanged.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideProfileImageView(delegate),
                "Cannot return null from a non-@Nullable @Provides method");
    }


}
