/*
 * Produces a StubPresenter by passing a SettingsPresenter from the provider to
 * ApplicationViewModule.provideLoadingView. Each get() asks the provider again before delegating,
 * and a null result from the module throws NullPointerException.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.screens.StubPresenter;
import com.zenletor.logic.presenters.SettingsPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoadingViewFactory implements Factory<StubPresenter> {
    private ApplicationViewModule module;
    private Provider<SettingsPresenter> provider;

    public LoadingViewFactory(ApplicationViewModule module, Provider<SettingsPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public StubPresenter get() {
        return providePresenter(this.module, this.provider.get());
    }

    /**
     * Static entry point that get() delegates to; the presenter goes straight to the module.
     */
    public static StubPresenter providePresenter(ApplicationViewModule instance, SettingsPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideLoadingView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
