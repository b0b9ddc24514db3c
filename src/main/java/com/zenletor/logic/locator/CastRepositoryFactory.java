package com.zenletor.logic.locator;

import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.api.MainApi;

/**
 * Factory that builds a fresh CastRepository on each request, pulling both dependencies from their
 * providers at creation time.
 */
public final class CastRepositoryFactory implements b.a.b_2<CastRepository> {
    private final javax.a.a_2<ProviderRepository> sourceProvider;
    private final javax.a.a_2<MainApi> sessionProvider;

    @Override
    public CastRepository b() {
        return create();
    }

    public CastRepositoryFactory(javax.a.a_2<ProviderRepository> sourceProvider, javax.a.a_2<MainApi> sessionProvider) {
        this.sourceProvider = sourceProvider;
        this.sessionProvider = sessionProvider;
    }

    public CastRepository create() {
        // Providers are queried per call, so each repository gets whatever instances they return
        // at that moment.
        return new CastRepository(sourceProvider.b(), sessionProvider.b());
    }

    public static CastRepositoryFactory newInstance(javax.a.a_2<ProviderRepository> sourceProvider, javax.a.a_2<MainApi> sessionProvider) {
        return new CastRepositoryFactory(sourceProvider, sessionProvider);
    }
}
