/*
 * Dagger factory that builds a UserSubscriptionCache from five injected Providers, calling each
 * Provider's get() on every get(). Two of the Providers supply a Scheduler, so they are told apart
 * only by position. The background one must come before the main-thread one, both here and in the
 * constructor call.
 */
package com.zenletor.logic.connectivity;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenletor.logic.api.MainApi;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class SettingsStoreFactory implements Factory<UserSubscriptionCache> {

    private final Provider<MainApi> remoteServiceProvider;
    /**
     * Same type as the next field: if the two arguments are swapped, the code still compiles but
     * passes the wrong scheduler.
     */
    private final Provider<Scheduler> backgroundThreadSchedulerProvider;
    private final Provider<Scheduler> mainThreadSchedulerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    public SettingsStoreFactory(Provider<MainApi> remoteServiceProvider, Provider<Scheduler> backgroundThreadSchedulerProvider,
            Provider<Scheduler> mainThreadSchedulerProvider, Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
        this.remoteServiceProvider = remoteServiceProvider;
        this.backgroundThreadSchedulerProvider = backgroundThreadSchedulerProvider;
        this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public UserSubscriptionCache get() {
        // Arguments follow the constructor's order. Context comes fourth here, unlike
        // StoreFactory, where it comes first.
        return new UserSubscriptionCache(remoteServiceProvider.get(), backgroundThreadSchedulerProvider.get(), mainThreadSchedulerProvider.get(), contextProvider.get(), preferencesProvider.get());
    }

    /**
     * Static alternative to the constructor with the same positional parameters.
     */
    public static SettingsStoreFactory create(Provider<MainApi> remoteServiceProvider, Provider<Scheduler> backgroundThreadSchedulerProvider,
            Provider<Scheduler> mainThreadSchedulerProvider, Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
        return new SettingsStoreFactory(remoteServiceProvider, backgroundThreadSchedulerProvider, mainThreadSchedulerProvider, contextProvider, preferencesProvider);
    }
}
