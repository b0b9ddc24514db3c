package com.zenletor.logic;

import com.zenletor.logic.api.MainApi;

/**
 * Creates a new ProviderRepository each time, so the provider cache lives only as long as that
 * instance.
 */
public final class ProviderRepositoryFactory implements b.a.b_2<ProviderRepository> {
    private final javax.a.a_2<MainApi> repositoryProvider;

    @Override
    public Object b() {
        return this.newInstance();
    }

    public ProviderRepositoryFactory(javax.a.a_2<MainApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public ProviderRepository newInstance() {
        return new ProviderRepository((MainApi)this.repositoryProvider.b());
    }

    public static ProviderRepositoryFactory create(javax.a.a_2<MainApi> repositoryProvider) {
        return new ProviderRepositoryFactory(repositoryProvider);
    }
}
