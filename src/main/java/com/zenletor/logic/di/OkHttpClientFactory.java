/*
 * Dagger factory whose OkHttpClient comes from NetworkModule.provideChuckClient rather than
 * provideOkHttpClient. It passes the bound Interceptor and the ChuckInterceptor from its two
 * providers into the client with sixty-second timeouts. Which headers that client adds depends on
 * the Interceptor bound to the first provider.
 */
package com.zenletor.logic.di;

import com.readystatesoftware.chuck.ChuckInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    private final Provider<Interceptor> interceptorProvider;
    private final Provider<ChuckInterceptor> chuckProvider;

    public OkHttpClientFactory(NetworkModule module, Provider<Interceptor> interceptorProvider, Provider<ChuckInterceptor> chuckProvider) {
        this.module = module;
        this.interceptorProvider = interceptorProvider;
        this.chuckProvider = chuckProvider;
    }

    @Override
    public OkHttpClient get() {
        // Both providers are read on each get(), and the module builds a new client each time.
        // Clients from separate calls therefore get their own connection pools and dispatchers.
        return provideOkHttpClient(this.module, this.interceptorProvider.get(), this.chuckProvider.get());
    }

    public static OkHttpClientFactory create(NetworkModule module, Provider<Interceptor> interceptorProvider, Provider<ChuckInterceptor> chuckProvider) {
        return new OkHttpClientFactory(module, interceptorProvider, chuckProvider);
    }

    public static OkHttpClient provideOkHttpClient(NetworkModule module, Interceptor interceptor, ChuckInterceptor chuckInterceptor) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideChuckClient(interceptor, chuckInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
