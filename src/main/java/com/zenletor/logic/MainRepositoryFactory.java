/*
 * Dagger factory that produces a SyncHandler from six providers: the delta and auth APIs, a Realm
 * provider, the user session, analytics and the app config store. Each get call builds a fresh
 * handler and resolves every provider at that moment. Each field is read only by newInstance, in
 * declaration order.
 */
package com.zenletor.logic;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.DeltaApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainRepositoryFactory implements Factory<SyncHandler> {
    /**
     * Providers are held unresolved; nothing is fetched until newInstance runs.
     */
    private final Provider<DeltaApi> authProvider;
    private final Provider<AuthApi> localProvider;
    private final Provider<RealmProvider> networkProvider;
    private final Provider<UserSession> navigatorProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<AppConfigStore> resourcesProvider;


    @Override
    public SyncHandler get() {
        return this.newInstance();
    }

    public MainRepositoryFactory(Provider<DeltaApi> authProvider, Provider<AuthApi> localProvider, Provider<RealmProvider> networkProvider, Provider<UserSession> navigatorProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<AppConfigStore> resourcesProvider) {
        this.authProvider = authProvider;

        this.localProvider = localProvider;

        this.networkProvider = networkProvider;

        this.navigatorProvider = navigatorProvider;

        this.analyticsProvider = analyticsProvider;

        this.resourcesProvider = resourcesProvider;
    }

    public SyncHandler newInstance() {
        // The order must match SyncHandler's constructor: DeltaApi, AuthApi, RealmProvider,
        // UserSession, AnalyticsTracker, AppConfigStore. The casts only restate the provider
        // types.
        return new SyncHandler((DeltaApi)this.authProvider.get(), (AuthApi)this.localProvider.get(), (RealmProvider)this.networkProvider.get(), (UserSession)this.navigatorProvider.get(), (AnalyticsTracker)this.analyticsProvider.get(), (AppConfigStore)this.resourcesProvider.get());
    }

    /**
     * Static helper for generated component code, with parameters in the same order as the
     * constructor.
     */
    public static MainRepositoryFactory create(Provider<DeltaApi> authProvider, Provider<AuthApi> localProvider, Provider<RealmProvider> networkProvider, Provider<UserSession> navigatorProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<AppConfigStore> resourcesProvider) {
        return new MainRepositoryFactory(authProvider, localProvider, networkProvider, navigatorProvider, analyticsProvider, resourcesProvider);
    }
}
