/*
 * Dagger factory for the header-adding Interceptor. It takes a TokenStore and an Application from
 * its two providers and passes them to NetworkModule.provideAuthInterceptor, which swaps their
 * order for the AuthInterceptor constructor. The static create and provide methods let component
 * code build the factory, or the value, directly.
 */
package com.zenletor.logic.di;

import android.app.Application;

import com.zenletor.logic.TokenStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class AuthInterceptorFactory implements Factory<Interceptor> {
    private final NetworkModule module;
    private final Provider<TokenStore> tokenHandlerProvider;
    private final Provider<Application> applicationProvider;

    public AuthInterceptorFactory(NetworkModule module, Provider<TokenStore> tokenHandlerProvider, Provider<Application> applicationProvider) {
        this.module = module;
        this.tokenHandlerProvider = tokenHandlerProvider;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Interceptor get() {
        // Nothing is cached here: each get() asks both providers again, and the module constructs
        // a new AuthInterceptor.
        return provideAuthInterceptor(this.module, this.tokenHandlerProvider.get(), this.applicationProvider.get());
    }

    public static AuthInterceptorFactory create(NetworkModule module, Provider<TokenStore> tokenHandlerProvider, Provider<Application> applicationProvider) {
        return new AuthInterceptorFactory(module, tokenHandlerProvider, applicationProvider);
    }

    public static Interceptor provideAuthInterceptor(NetworkModule module, TokenStore tokenStore, Application application) {
        // If the module returns null, checkNotNull throws a NullPointerException with this
        // message. The shown module method always constructs an object.
        return Preconditions.checkNotNull(module.provideAuthInterceptor(tokenStore, application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
