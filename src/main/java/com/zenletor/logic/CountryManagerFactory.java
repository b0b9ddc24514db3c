/*
 * Dagger factory that creates a new CountryManager on each get call, resolving the application,
 * location source and Gson providers at that moment. The constructor reloads the static country
 * list, so every call rereads the raw resource.
 */
package com.zenletor.logic;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.core.ui.LocationSource;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CountryManagerFactory implements Factory<CountryManager> {
    private final Provider<Application> applicationProvider;
    private final Provider<LocationSource> uiProvider;
    private final Provider<Gson> gsonProvider;

    @Override
    public CountryManager get() {
        return this.newInstance();
    }

    public CountryManagerFactory(Provider<Application> applicationProvider, Provider<LocationSource> uiProvider, Provider<Gson> gsonProvider) {
        this.applicationProvider = applicationProvider;

        this.uiProvider = uiProvider;

        this.gsonProvider = gsonProvider;
    }

    public CountryManager newInstance() {
        // Arguments follow CountryManager's constructor order: application, location source, Gson.
        return new CountryManager((Application)this.applicationProvider.get(), (LocationSource)this.uiProvider.get(), (Gson)this.gsonProvider.get());
    }

    /**
     * Static helper for generated component code, equivalent to the constructor.
     */
    public static CountryManagerFactory create(Provider<Application> applicationProvider, Provider<LocationSource> uiProvider, Provider<Gson> gsonProvider) {
        return new CountryManagerFactory(applicationProvider, uiProvider, gsonProvider);
    }
}
