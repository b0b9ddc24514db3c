package com.zenletor.logic.di;

import com.zenletor.core.ui.screens.DownloadsFragmentPresenter;
import com.zenletor.logic.presenters.ProfileViewModel;

/**
 * Asks the provider for a profile view model on each call and passes it to the module.
 */
public final class ProfilePresenterFactory implements b.a.b_2<DownloadsFragmentPresenter> {
    private ApplicationViewModule module;
    private javax.a.a_2<ProfileViewModel> provider;

    @Override
    public DownloadsFragmentPresenter b() {
        return get();
    }

    public DownloadsFragmentPresenter get() {
        return providePresenter(this.module, this.provider.b());
    }

    /**
     * Passes the module's downloads presenter on together with the not-null message.
     */
    public static DownloadsFragmentPresenter providePresenter(ApplicationViewModule instance, ProfileViewModel presenter) {
        return b.a.d_2.a(instance.provideDownloadsFragmentPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
