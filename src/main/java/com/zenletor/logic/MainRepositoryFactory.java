package com.zenletor.logic;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.DeltaApi;

/**
 * Injection factory for SyncHandler. The field names do not match their types; go by the type
 * parameters when wiring.
 */
public final class MainRepositoryFactory implements b.a.b_2<SyncHandler> {
    private final javax.a.a_2<DeltaApi> authProvider;
    private final javax.a.a_2<AuthApi> localProvider;
    private final javax.a.a_2<RealmProvider> networkProvider;
    private final javax.a.a_2<UserSession> navigatorProvider;
    private final javax.a.a_2<AnalyticsTracker> analyticsProvider;
    private final javax.a.a_2<AppConfigStore> resourcesProvider;


    @Override
    public Object b() {
        return this.newInstance();
    }

    public MainRepositoryFactory(javax.a.a_2<DeltaApi> authProvider, javax.a.a_2<AuthApi> localProvider, javax.a.a_2<RealmProvider> networkProvider, javax.a.a_2<UserSession> navigatorProvider, javax.a.a_2<AnalyticsTracker> analyticsProvider, javax.a.a_2<AppConfigStore> resourcesProvider) {
        this.authProvider = authProvider;

        this.localProvider = localProvider;

        this.networkProvider = networkProvider;

        this.navigatorProvider = navigatorProvider;

        this.analyticsProvider = analyticsProvider;

        this.resourcesProvider = resourcesProvider;
    }

    public SyncHandler newInstance() {
        // Argument order must match the SyncHandler constructor: delta api, auth api, realm
        // provider, user session, analytics tracker, app config store.
        return new SyncHandler((DeltaApi)this.authProvider.b(), (AuthApi)this.localProvider.b(), (RealmProvider)this.networkProvider.b(), (UserSession)this.navigatorProvider.b(), (AnalyticsTracker)this.analyticsProvider.b(), (AppConfigStore)this.resourcesProvider.b());
    }

    public static MainRepositoryFactory create(javax.a.a_2<DeltaApi> authProvider, javax.a.a_2<AuthApi> localProvider, javax.a.a_2<RealmProvider> networkProvider, javax.a.a_2<UserSession> navigatorProvider, javax.a.a_2<AnalyticsTracker> analyticsProvider, javax.a.a_2<AppConfigStore> resourcesProvider) {
        return new MainRepositoryFactory(authProvider, localProvider, networkProvider, navigatorProvider, analyticsProvider, resourcesProvider);
    }
}
