/*
 * Dagger factory that builds a new TokenExpiryPresenter on each get(). Seven providers feed the
 * constructor. Gson, the profile API (as the data repository) and the user session are then set on
 * the result through BasePresenterInjector. newInstance wraps the constructor with the same nine
 * providers in the same order.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.drm.DrmManager;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TokenExpiryPresenterFactory implements Factory<TokenExpiryPresenter> {
    /**
     * Used twice per presenter: once for the constructor and again for the user-handler setter.
     */
    private final Provider<UserSession> userSessionProvider;
    private final Provider<AuthApi> authApiProvider;
    private final Provider<RealmProvider> realmProviderProvider;
    private final Provider<DrmManager> drmManagerProvider;
    private final Provider<ContentDownloadManager> downloadManagerProvider;
    private final Provider<AppConfigStore> appConfigStoreProvider;
    private final Provider<ContentHandler> contentHandlerProvider;
    /**
     * Gson and the profile API feed only the injector setters, not the constructor.
     */
    private final Provider<Gson> gsonProvider;
    private final Provider<ProfileApi> profileApiProvider;

    public TokenExpiryPresenterFactory(Provider<UserSession> userSessionProvider,
                                       Provider<AuthApi> authApiProvider,
                                       Provider<RealmProvider> realmProviderProvider,
                                       Provider<DrmManager> drmManagerProvider,
                                       Provider<ContentDownloadManager> downloadManagerProvider,
                                       Provider<AppConfigStore> appConfigStoreProvider,
                                       Provider<ContentHandler> contentHandlerProvider,
                                       Provider<Gson> gsonProvider,
                                       Provider<ProfileApi> profileApiProvider) {
        this.userSessionProvider = userSessionProvider;
        this.authApiProvider = authApiProvider;
        this.realmProviderProvider = realmProviderProvider;
        this.drmManagerProvider = drmManagerProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.appConfigStoreProvider = appConfigStoreProvider;
        this.contentHandlerProvider = contentHandlerProvider;
        this.gsonProvider = gsonProvider;
        this.profileApiProvider = profileApiProvider;
    }

    @Override
    public TokenExpiryPresenter get() {
        // No caching: every call builds and injects a new presenter.
        return createPresenter();
    }

    public TokenExpiryPresenter createPresenter() {
        // Argument order follows the constructor: user session, auth API, Realm provider, DRM
        // manager, download manager, config store, content handler.
        TokenExpiryPresenter result = new TokenExpiryPresenter(userSessionProvider.get(),
                authApiProvider.get(), realmProviderProvider.get(), drmManagerProvider.get(),
                downloadManagerProvider.get(), appConfigStoreProvider.get(), contentHandlerProvider.get());

        // The setters run after construction, so these values are not yet set while the
        // constructor runs.
        BasePresenterInjector.setGson(result, gsonProvider.get());
        BasePresenterInjector.setDataRepository(result, profileApiProvider.get());
        // The user-session provider is called a second time here. The presenter's userSession and
        // its user handler are the same object only if the provider returns the same instance on
        // each call.
        BasePresenterInjector.setUserHandler(result, userSessionProvider.get());
        return result;
    }

    public static TokenExpiryPresenterFactory newInstance(Provider<UserSession> userSessionProvider,
                                                          Provider<AuthApi> authApiProvider,
                                                          Provider<RealmProvider> realmProviderProvider,
                                                          Provider<DrmManager> drmManagerProvider,
                                                          Provider<ContentDownloadManager> downloadManagerProvider,
                                                          Provider<AppConfigStore> appConfigStoreProvider,
                                                          Provider<ContentHandler> contentHandlerProvider,
                                                          Provider<Gson> gsonProvider,
                                                          Provider<ProfileApi> profileApiProvider) {
        // Parameter order here matches the factory constructor, so each provider lands in the
        // field of its own type.
        return new TokenExpiryPresenterFactory(userSessionProvider, authApiProvider,
                realmProviderProvider, drmManagerProvider, downloadManagerProvider,
                appConfigStoreProvider, contentHandlerProvider, gsonProvider, profileApiProvider);
    }
}
