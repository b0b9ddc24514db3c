/*
 * Dagger factory that builds a NetworkInfoProvider from three injected Providers. Each get() calls
 * all three Providers and the constructor again, so every call yields a new instance. Each new
 * instance registers its own network listener and starts a check immediately.
 */
package com.zenletor.logic.connectivity;

import android.content.Context;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.logic.api.MainApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkInfoProviderFactory implements Factory<NetworkInfoProvider> {

    private final Provider<Context> contextProvider;
    private final Provider<MainApi> mobileServiceProvider;
    private final Provider<AnalyticsTracker> analyticsManagerProvider;

    public NetworkInfoProviderFactory(Provider<Context> contextProvider, Provider<MainApi> mobileServiceProvider, Provider<AnalyticsTracker> analyticsManagerProvider) {
        this.contextProvider = contextProvider;
        this.mobileServiceProvider = mobileServiceProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    @Override
    public NetworkInfoProvider get() {
        // Nothing is cached here; reuse of an instance depends on the scope of the component that
        // calls this.
        return new NetworkInfoProvider(contextProvider.get(), mobileServiceProvider.get(), analyticsManagerProvider.get());
    }

    /**
     * Static alternative to the constructor; it stores the same three Providers.
     */
    public static NetworkInfoProviderFactory create(Provider<Context> contextProvider, Provider<MainApi> mobileServiceProvider,
            Provider<AnalyticsTracker> analyticsManagerProvider) {
        return new NetworkInfoProviderFactory(contextProvider, mobileServiceProvider, analyticsManagerProvider);
    }
}
