package com.zenletor.logic;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.core.ui.LocationSource;

public final class CountryManagerFactory implements b.a.b_2<CountryManager> {
    private final javax.a.a_2<Application> applicationProvider;
    private final javax.a.a_2<LocationSource> uiProvider;
    private final javax.a.a_2<Gson> gsonProvider;

    @Override
    public Object b() {
        return this.newInstance();
    }

    public CountryManagerFactory(javax.a.a_2<Application> applicationProvider, javax.a.a_2<LocationSource> uiProvider, javax.a.a_2<Gson> gsonProvider) {
        this.applicationProvider = applicationProvider;

        this.uiProvider = uiProvider;

        this.gsonProvider = gsonProvider;
    }

    public CountryManager newInstance() {
        return new CountryManager((Application)this.applicationProvider.b(), (LocationSource)this.uiProvider.b(), (Gson)this.gsonProvider.b());
    }

    public static CountryManagerFactory create(javax.a.a_2<Application> applicationProvider, javax.a.a_2<LocationSource> uiProvider, javax.a.a_2<Gson> gsonProvider) {
        return new CountryManagerFactory(applicationProvider, uiProvider, gsonProvider);
    }
}
