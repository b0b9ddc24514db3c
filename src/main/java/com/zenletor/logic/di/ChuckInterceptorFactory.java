/*
 * Dagger factory for ChuckInterceptor. It takes the Application from its provider and passes it to
 * NetworkModule, which builds the interceptor from the application context.
 */
package com.zenletor.logic.di;

import android.app.Application;

import com.readystatesoftware.chuck.ChuckInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChuckInterceptorFactory implements Factory<ChuckInterceptor> {
    private final NetworkModule module;
    private final Provider<Application> applicationProvider;

    public ChuckInterceptorFactory(NetworkModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public ChuckInterceptor get() {
        // Each get() reads the provider again, and the module creates a new ChuckInterceptor, so
        // this factory keeps no instance.
        return provideChuckInterceptor(this.module, this.applicationProvider.get());
    }

    public static ChuckInterceptorFactory create(NetworkModule module, Provider<Application> applicationProvider) {
        return new ChuckInterceptorFactory(module, applicationProvider);
    }

    public static ChuckInterceptor provideChuckInterceptor(NetworkModule module, Application application) {
        // A null from the module becomes a NullPointerException that carries this message.
        return Preconditions.checkNotNull(module.provideChuckInterceptor(application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
