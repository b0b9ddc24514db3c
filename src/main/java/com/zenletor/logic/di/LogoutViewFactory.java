/*
 * Asks the LogoutPresenter provider on each get() and hands the result with the module to the
 * static provideLogoutView. The presenter is typed as PlaybackContract.PlaybackPresenter, so
 * consumers see only that contract. Because the static method takes the module and presenter
 * directly, it can be called without a factory instance.
 */
package com.zenletor.logic.di;

import com.zenletor.core.contract.PlaybackContract;
import com.zenletor.logic.presenters.LogoutPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the {@link PlaybackContract.PlaybackPresenter} built by {@link ApplicationViewModule}.
 */
public final class LogoutViewFactory implements Factory<PlaybackContract.PlaybackPresenter> {

    private ApplicationViewModule module;
    private Provider<LogoutPresenter> logoutPresenterProvider;

    public LogoutViewFactory(ApplicationViewModule module, Provider<LogoutPresenter> logoutPresenterProvider) {
        this.module = module;
        this.logoutPresenterProvider = logoutPresenterProvider;
    }

    @Override
    public PlaybackContract.PlaybackPresenter get() {
        // The provider is asked again on every call, so whether the presenter is shared depends on
        // that provider's binding.
        return provideLogoutView(module, logoutPresenterProvider.get());
    }

    public static PlaybackContract.PlaybackPresenter provideLogoutView(ApplicationViewModule instance, LogoutPresenter logicEntryPoint) {
        // A null from provideLogoutView fails here with the given message instead of reaching a
        // consumer.
        return Preconditions.checkNotNull(instance.provideLogoutView(logicEntryPoint), "Cannot return null from a non-@Nullable @Provides method");
    }
}
