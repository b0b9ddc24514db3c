package com.zenletor.logic.di;

import android.app.Application;
import android.content.Context;

/**
 * Unlike ContextFactory, gets the Application from a provider and lets the view module turn it
 * into a Context.
 */
public final class AppContextFactory implements b.a.b_2<Context> {
    private final ApplicationViewModule module;
    private final javax.a.a_2<Application> provider;

    @Override
    public Context b() {
        return get();
    }

    public AppContextFactory(ApplicationViewModule module, javax.a.a_2<Application> provider) {
        this.module = module;
        this.provider = provider;
    }

    public Context get() {
        // The application is looked up again on every call, not kept from an earlier one.
        return provideContext(module, provider.b());
    }

    public static AppContextFactory create(ApplicationViewModule module, javax.a.a_2<Application> provider) {
        return new AppContextFactory(module, provider);
    }

    /**
     * Passes the module's Context on together with the not-null message.
     */
    public static Context provideContext(ApplicationViewModule instance, Application application) {
        return b.a.d_2.a(instance.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
