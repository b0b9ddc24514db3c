/*
 * Dagger factory that builds a new TokenStore on each get call, so each instance rereads the saved
 * token from the provided preferences.
 */
package com.zenletor.logic;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TokenStoreFactory implements Factory<TokenStore> {
    private final Provider<SharedPreferences> preferencesProvider;

    @Override
    public TokenStore get() {
        return this.newInstance();
    }

    public TokenStoreFactory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public TokenStore newInstance() {
        return new TokenStore((SharedPreferences)this.preferencesProvider.get());
    }

    /**
     * Static helper for generated code, equivalent to the constructor.
     */
    public static TokenStoreFactory create(Provider<SharedPreferences> preferencesProvider) {
        return new TokenStoreFactory(preferencesProvider);
    }
}
