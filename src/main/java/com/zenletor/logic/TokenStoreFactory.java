package com.zenletor.logic;

import android.content.SharedPreferences;

/**
 * Each call builds a new TokenStore, which reads the token from preferences again in its
 * constructor.
 */
public final class TokenStoreFactory implements b.a.b_2<TokenStore> {
    private final javax.a.a_2<SharedPreferences> preferencesProvider;

    @Override
    public Object b() {
        return this.newInstance();
    }

    public TokenStoreFactory(javax.a.a_2<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public TokenStore newInstance() {
        return new TokenStore((SharedPreferences)this.preferencesProvider.b());
    }

    public static TokenStoreFactory create(javax.a.a_2<SharedPreferences> preferencesProvider) {
        return new TokenStoreFactory(preferencesProvider);
    }
}
