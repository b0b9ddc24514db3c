/*
 * Dagger factory that turns the Retrofit from its provider into a MainApi through
 * NetworkModule.provideMobileService. The proxy's host and client come from that Retrofit, not
 * from this class.
 */
package com.zenletor.logic.di;

import com.zenletor.logic.api.MainApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MobileServiceFactory implements Factory<MainApi> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public MobileServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public MainApi get() {
        // Nothing is cached: each call asks the provider for a Retrofit, and the module creates a
        // fresh proxy.
        return provideMobileService(this.module, this.retrofitProvider.get());
    }

    public static MobileServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new MobileServiceFactory(module, retrofitProvider);
    }

    public static MainApi provideMobileService(NetworkModule module, Retrofit retrofit) {
        // checkNotNull throws a NullPointerException with this message if the module hands back
        // null.
        return Preconditions.checkNotNull(module.provideMobileService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
