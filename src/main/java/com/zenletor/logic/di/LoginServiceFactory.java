/*
 * Dagger factory that turns the Retrofit from its provider into an AuthApi through
 * NetworkModule.provideLoginService. The resulting proxy sends its calls to whatever base URL and
 * client that Retrofit was built with.
 */
package com.zenletor.logic.di;

import com.zenletor.logic.api.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoginServiceFactory implements Factory<AuthApi> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public LoginServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public AuthApi get() {
        // The Retrofit is read again on each get(), and retrofit.create returns a new proxy every
        // time.
        return provideLoginService(this.module, this.retrofitProvider.get());
    }

    public static LoginServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new LoginServiceFactory(module, retrofitProvider);
    }

    public static AuthApi provideLoginService(NetworkModule module, Retrofit retrofit) {
        // A null from the module raises a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideLoginService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
