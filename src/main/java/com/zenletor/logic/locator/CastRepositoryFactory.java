/*
 * Dagger factory that builds a new CastRepository on every get() call by drawing one value from
 * each of its two Providers at that moment.
 */
package com.zenletor.logic.locator;

import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.api.MainApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastRepositoryFactory implements Factory<CastRepository> {
    private final Provider<ProviderRepository> sourceProvider;
    private final Provider<MainApi> sessionProvider;

    @Override
    public CastRepository get() {
        return create();
    }

    public CastRepositoryFactory(Provider<ProviderRepository> sourceProvider, Provider<MainApi> sessionProvider) {
        this.sourceProvider = sourceProvider;
        this.sessionProvider = sessionProvider;
    }

    /**
     * The providers are queried here on each call, not when the factory is built, so each
     * repository gets whatever they supply at creation time.
     */
    public CastRepository create() {
        return new CastRepository(sourceProvider.get(), sessionProvider.get());
    }

    /**
     * Static entry that only wraps the constructor, so callers can create the factory without
     * calling new.
     */
    public static CastRepositoryFactory newInstance(Provider<ProviderRepository> sourceProvider, Provider<MainApi> sessionProvider) {
        return new CastRepositoryFactory(sourceProvider, sessionProvider);
    }
}
