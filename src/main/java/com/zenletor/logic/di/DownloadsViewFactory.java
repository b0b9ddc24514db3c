/*
 * Produces a DownloadsFragmentPresenter by passing a ProfileViewModel from the provider to
 * ApplicationViewModule.provideDownloadsView. The provider is queried on every get(), and a null
 * result from the module throws NullPointerException.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.screens.DownloadsFragmentPresenter;
import com.zenletor.logic.presenters.ProfileViewModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DownloadsViewFactory implements Factory<DownloadsFragmentPresenter> {
    private ApplicationViewModule module;
    private Provider<ProfileViewModel> provider;

    public DownloadsViewFactory(ApplicationViewModule module, Provider<ProfileViewModel> provider) {
        this.module = module;
        this.provider = provider;
    }

    public DownloadsFragmentPresenter get() {
        return providePresenter(this.module, this.provider.get());
    }

    /**
     * Static entry point that get() delegates to; the ProfileViewModel goes straight to the module
     * unchanged.
     */
    public static DownloadsFragmentPresenter providePresenter(ApplicationViewModule instance, ProfileViewModel presenter) {
        return Preconditions.checkNotNull(instance.provideDownloadsView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
