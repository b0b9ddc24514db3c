package com.zenletor.logic.di;

import com.zenletor.core.contract.PlaybackContract;
import com.zenletor.logic.presenters.LogoutPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the {@link PlaybackContract.Presenter} built by {@link CoreServiceModule}.
 */
public final class CoreServiceFactory implements Factory<PlaybackContract.Presenter> {

    private CoreServiceModule module;
    private Provider<LogoutPresenter> logoutPresenterProvider;

    @Override
    public PlaybackContract.Presenter get() {
        // Looks up a fresh LogoutPresenter from its provider on every call, then delegates to the
        // static helper so the null check applies on every path.
        return proxyProvideService(module, logoutPresenterProvider.get());
    }

    public static PlaybackContract.Presenter proxyProvideService(CoreServiceModule instance, LogoutPresenter logicEntryPoint) {
        // A null from provideService fails here with the given message instead of reaching a
        // consumer.
        return Preconditions.checkNotNull(instance.provideService(logicEntryPoint), "Cannot return null from a non-@Nullable @Provides method");
    }
}
