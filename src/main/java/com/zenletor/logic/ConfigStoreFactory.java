/*
 * Dagger factory that builds a ConfigRepository from four injected providers. Every get call goes
 * through newInstance, which pulls one value from each provider and constructs a fresh repository.
 * Any scoping or reuse is left to whatever wraps this factory.
 */
package com.zenletor.logic;

import android.content.SharedPreferences;

import com.zenletor.core.ui.LocationSource;
import com.zenletor.logic.api.MainApi;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigStoreFactory implements Factory<ConfigRepository> {
    /**
     * Providers are stored unresolved, so dependencies are fetched only when an instance is built.
     */
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<MainApi> repositoryProvider;
    private final Provider<LocationSource> uiProvider;
    private final Provider<Scheduler> schedulerProvider;

    @Override
    public ConfigRepository get() {
        return this.newInstance();
    }

    public ConfigStoreFactory(Provider<SharedPreferences> preferencesProvider, Provider<MainApi> repositoryProvider, Provider<LocationSource> uiProvider, Provider<Scheduler> schedulerProvider) {
        this.preferencesProvider = preferencesProvider;

        this.repositoryProvider = repositoryProvider;

        this.uiProvider = uiProvider;

        this.schedulerProvider = schedulerProvider;
    }

    public ConfigRepository newInstance() {
        // Arguments are positional and must follow ConfigRepository's constructor order:
        // preferences, API, location source, scheduler.
        return new ConfigRepository((SharedPreferences)this.preferencesProvider.get(), (MainApi)this.repositoryProvider.get(), (LocationSource)this.uiProvider.get(), (Scheduler)this.schedulerProvider.get());
    }

    /**
     * Static entry point for generated component code, equivalent to calling the constructor.
     */
    public static ConfigStoreFactory create(Provider<SharedPreferences> preferencesProvider, Provider<MainApi> repositoryProvider, Provider<LocationSource> uiProvider, Provider<Scheduler> schedulerProvider) {
        return new ConfigStoreFactory(preferencesProvider, repositoryProvider, uiProvider, schedulerProvider);
    }
}
