/*
 * Dagger factory that builds a RealmProvider on each get call, pulling the Context and
 * SharedPreferences from their providers at that moment rather than at construction.
 */
package com.zenletor.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Dagger factory for {@link RealmProvider}. */
public final class RealmProviderFactory implements Factory<RealmProvider> {
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    @Override
    public RealmProvider get() {
        // Nothing is cached, so each call yields a distinct RealmProvider.
        return new RealmProvider(contextProvider.get(), preferencesProvider.get());
    }

    /**
     * Static creation method that only forwards both providers to the constructor.
     */
    public static RealmProviderFactory rv_create(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
        return new RealmProviderFactory(contextProvider, preferencesProvider);
    }

    public RealmProviderFactory(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }
}
