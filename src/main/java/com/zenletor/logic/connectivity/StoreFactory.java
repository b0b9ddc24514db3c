/*
 * Dagger factory that builds a LocationProvider from five injected Providers. Each get() calls
 * every Provider and creates a new LocationProvider. The two Scheduler Providers share a type, so
 * only their position separates the background scheduler from the main-thread one.
 */
package com.zenletor.logic.connectivity;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenletor.logic.api.MainApi;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class StoreFactory implements Factory<LocationProvider> {

	private final Provider<Context> contextProvider;
	private final Provider<MainApi> remoteServiceProvider;
	/**
	 * Must precede mainThreadSchedulerProvider both in the parameter list and in the constructor
	 * call, since the compiler cannot catch a swap.
	 */
	private final Provider<Scheduler> backgroundThreadSchedulerProvider;
	private final Provider<Scheduler> mainThreadSchedulerProvider;
	private final Provider<SharedPreferences> preferencesProvider;

	public StoreFactory(Provider<Context> contextProvider, Provider<MainApi> remoteServiceProvider, Provider<Scheduler> backgroundThreadSchedulerProvider,
			Provider<Scheduler> mainThreadSchedulerProvider, Provider<SharedPreferences> preferencesProvider) {
		this.contextProvider = contextProvider;
		this.remoteServiceProvider = remoteServiceProvider;
		this.backgroundThreadSchedulerProvider = backgroundThreadSchedulerProvider;
		this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
		this.preferencesProvider = preferencesProvider;
	}

	@Override
	public LocationProvider get() {
		// Context is passed first here, while SettingsStoreFactory passes it fourth, so argument
		// order must follow each target's own constructor.
		return new LocationProvider(contextProvider.get(), remoteServiceProvider.get(), backgroundThreadSchedulerProvider.get(), mainThreadSchedulerProvider.get(), preferencesProvider.get());
	}

	/**
	 * Static alternative to the constructor with the same parameter order.
	 */
	public static StoreFactory create(Provider<Context> contextProvider, Provider<MainApi> remoteServiceProvider, Provider<Scheduler> backgroundThreadSchedulerProvider,
			Provider<Scheduler> mainThreadSchedulerProvider, Provider<SharedPreferences> preferencesProvider) {
		return new StoreFactory(contextProvider, remoteServiceProvider, backgroundThreadSchedulerProvider, mainThreadSchedulerProvider, preferencesProvider);
	}
}
