/*
 * Dagger factory that builds a DownloadManagerDelegate from ten injected Providers. Each get()
 * calls every Provider once and passes the results straight to the constructor, so every call
 * yields a new delegate. The delegate's dependencies include the API client, DRM manager, storage
 * helper, preferences, app config, analytics and a UserSubscriptionCache, the type that
 * SettingsStoreFactory produces. The factory takes a single Scheduler Provider, unlike the
 * two-scheduler factories. Here each parameter has a distinct type, so a misordered argument fails
 * to compile, with no runtime error.
 */
package com.zenletor.logic.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.StorageHelper;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.drm.DrmManager;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.presenters.ContentHandler;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ManagerFactory implements Factory<DownloadManagerDelegate> {

    private final Provider<Context> contextProvider;
    private final Provider<ContentHandler> contentHandlerProvider;
    /**
     * The only Scheduler passed in; the delegate gets no separate main-thread scheduler from this
     * factory.
     */
    private final Provider<Scheduler> schedulerProvider;
    private final Provider<UserSubscriptionCache> userSubscriptionCacheProvider;
    private final Provider<MainApi> mainApiProvider;
    private final Provider<DrmManager> drmManagerProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<StorageHelper> storageHelperProvider;
    private final Provider<AppConfigStore> appConfigStoreProvider;
    private final Provider<AnalyticsTracker> analyticsManagerProvider;

    public ManagerFactory(Provider<Context> contextProvider, Provider<ContentHandler> contentHandlerProvider, Provider<Scheduler> schedulerProvider,
            Provider<UserSubscriptionCache> userSubscriptionCacheProvider, Provider<MainApi> mainApiProvider, Provider<DrmManager> drmManagerProvider,
            Provider<SharedPreferences> preferencesProvider, Provider<StorageHelper> storageHelperProvider,
            Provider<AppConfigStore> appConfigStoreProvider, Provider<AnalyticsTracker> analyticsManagerProvider) {
        this.contextProvider = contextProvider;
        this.contentHandlerProvider = contentHandlerProvider;
        this.schedulerProvider = schedulerProvider;
        this.userSubscriptionCacheProvider = userSubscriptionCacheProvider;
        this.mainApiProvider = mainApiProvider;
        this.drmManagerProvider = drmManagerProvider;
        this.preferencesProvider = preferencesProvider;
        this.storageHelperProvider = storageHelperProvider;
        this.appConfigStoreProvider = appConfigStoreProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    @Override
    public DownloadManagerDelegate get() {
        // Argument order matches the field order and the constructor's parameter list. Each
        // Provider is asked once per call, so all ten dependencies are resolved together.
        return  new DownloadManagerDelegate(contextProvider.get(), contentHandlerProvider.get(), schedulerProvider.get(), userSubscriptionCacheProvider.get(),
                mainApiProvider.get(), drmManagerProvider.get(), preferencesProvider.get(), storageHelperProvider.get(), appConfigStoreProvider.get(),
                analyticsManagerProvider.get());
    }

    /**
     * Static alternative to the constructor; it takes the same ten Providers in the same order.
     */
    public static ManagerFactory create(Provider<Context> contextProvider, Provider<ContentHandler> contentHandlerProvider, Provider<Scheduler> schedulerProvider,
            Provider<UserSubscriptionCache> userSubscriptionCacheProvider, Provider<MainApi> mainApiProvider, Provider<DrmManager> drmManagerProvider,
            Provider<SharedPreferences> preferencesProvider, Provider<StorageHelper> storageHelperProvider,
            Provider<AppConfigStore> appConfigStoreProvider, Provider<AnalyticsTracker> analyticsManagerProvider) {
        return new ManagerFactory(contextProvider, contentHandlerProvider, schedulerProvider, userSubscriptionCacheProvider, mainApiProvider,
                drmManagerProvider, preferencesProvider, storageHelperProvider, appConfigStoreProvider, analyticsManagerProvider);
    }
}
