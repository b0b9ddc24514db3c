package com.zenletor.logic;

import android.content.SharedPreferences;

import com.zenletor.core.ui.LocationSource;
import com.zenletor.logic.api.MainApi;

import io.reactivex.Scheduler;

/**
 * Injection factory for ConfigRepository; each newInstance call pulls fresh values from all four
 * providers and builds a new repository.
 */
public final class ConfigStoreFactory implements b.a.b_2<ConfigRepository> {
    private final javax.a.a_2<SharedPreferences> preferencesProvider;
    private final javax.a.a_2<MainApi> repositoryProvider;
    private final javax.a.a_2<LocationSource> uiProvider;
    private final javax.a.a_2<Scheduler> schedulerProvider;

    @Override
    public Object b() {
        return this.newInstance();
    }

    public ConfigStoreFactory(javax.a.a_2<SharedPreferences> preferencesProvider, javax.a.a_2<MainApi> repositoryProvider, javax.a.a_2<LocationSource> uiProvider, javax.a.a_2<Scheduler> schedulerProvider) {
        this.preferencesProvider = preferencesProvider;

        this.repositoryProvider = repositoryProvider;

        this.uiProvider = uiProvider;

        this.schedulerProvider = schedulerProvider;
    }

    public ConfigRepository newInstance() {
        // Argument order must match the ConfigRepository constructor: preferences, api, location
        // source, scheduler.
        return new ConfigRepository((SharedPreferences)this.preferencesProvider.b(), (MainApi)this.repositoryProvider.b(), (LocationSource)this.uiProvider.b(), (Scheduler)this.schedulerProvider.b());
    }

    public static ConfigStoreFactory create(javax.a.a_2<SharedPreferences> preferencesProvider, javax.a.a_2<MainApi> repositoryProvider, javax.a.a_2<LocationSource> uiProvider, javax.a.a_2<Scheduler> schedulerProvider) {
        return new ConfigStoreFactory(preferencesProvider, repositoryProvider, uiProvider, schedulerProvider);
    }
}
