/*
 * Dagger factory for the OkHttpClient from NetworkModule.provideOkHttpClient, which logs full
 * bodies and sends the fixed bearer header from SecretKeyInterceptor.
 */
package com.zenletor.logic.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class DefaultOkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;

    public DefaultOkHttpClientFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        // The module builds a new OkHttpClient on each get(), and this factory stores none.
        return provideDefaultOkHttpClient(this.module);
    }

    public static DefaultOkHttpClientFactory create(NetworkModule module) {
        return new DefaultOkHttpClientFactory(module);
    }

    public static OkHttpClient provideDefaultOkHttpClient(NetworkModule module) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
