/*
 * Dagger factory that builds a new ProviderRepository, with its own empty cache, from the provided
 * MainApi on each get call.
 */
package com.zenletor.logic;

import com.zenletor.logic.api.MainApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProviderRepositoryFactory implements Factory<ProviderRepository> {
    private final Provider<MainApi> repositoryProvider;

    @Override
    public ProviderRepository get() {
        return this.newInstance();
    }

    public ProviderRepositoryFactory(Provider<MainApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public ProviderRepository newInstance() {
        return new ProviderRepository((MainApi)this.repositoryProvider.get());
    }

    /**
     * Static helper for generated code, equivalent to the constructor.
     */
    public static ProviderRepositoryFactory create(Provider<MainApi> repositoryProvider) {
        return new ProviderRepositoryFactory(repositoryProvider);
    }
}
