/*
 * Supplies a Context by handing the Application from the injected provider to
 * ApplicationViewModule.provideContext. Each get() asks the provider again, so whether the same
 * Application comes back depends on that provider.
 */
package com.zenletor.logic.di;

import android.app.Application;
import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppContextFactory implements Factory<Context> {
    private final ApplicationViewModule module;
    private final Provider<Application> provider;

    public AppContextFactory(ApplicationViewModule module, Provider<Application> provider) {
        this.module = module;
        this.provider = provider;
    }

    public Context get() {
        return provideContext(module, provider.get());
    }

    public static AppContextFactory create(ApplicationViewModule module, Provider<Application> provider) {
        return new AppContextFactory(module, provider);
    }

    /**
     * Static, so the mapping can be used without a factory instance; a null from the module throws
     * NullPointerException with the given message rather than passing null on.
     */
    public static Context provideContext(ApplicationViewModule instance, Application application) {
        return Preconditions.checkNotNull(instance.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
