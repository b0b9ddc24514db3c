/*
 * Dagger factory that builds a new DefaultAccountPresenter on each get(). The config store goes to
 * the constructor. Gson, the profile API (as the data repository) and the user session are then
 * set on the result through BasePresenterInjector. newInstance is a static wrapper around the
 * constructor.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DefaultAccountPresenterFactory implements Factory<DefaultAccountPresenter> {
    /**
     * Each provider is asked once per created presenter, so the providers' scopes decide whether
     * these objects are shared between presenters.
     */
    private final Provider<AppConfigStore> configStoreProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<ProfileApi> profileApiProvider;
    private final Provider<UserSession> userSessionProvider;

    public DefaultAccountPresenterFactory(
            Provider<AppConfigStore> configStoreProvider,
            Provider<Gson> gsonProvider,
            Provider<ProfileApi> profileApiProvider,
            Provider<UserSession> userSessionProvider) {
        this.configStoreProvider = configStoreProvider;
        this.gsonProvider = gsonProvider;
        this.profileApiProvider = profileApiProvider;
        this.userSessionProvider = userSessionProvider;
    }

    @Override
    public DefaultAccountPresenter get() {
        // No caching: every call returns a fresh presenter.
        return createPresenter();
    }

    public DefaultAccountPresenter createPresenter() {
        DefaultAccountPresenter result = new DefaultAccountPresenter(
                configStoreProvider.get());
        // These setters run after construction, so Gson, the data repository and the user handler
        // are not yet set while the presenter's constructor runs.
        BasePresenterInjector.setGson(result, gsonProvider.get());
        BasePresenterInjector.setDataRepository(result, profileApiProvider.get());
        BasePresenterInjector.setUserHandler(result, userSessionProvider.get());
        return result;
    }

    public static DefaultAccountPresenterFactory newInstance(
            Provider<AppConfigStore> configStoreProvider,
            Provider<Gson> gsonProvider, Provider<ProfileApi> profileApiProvider,
            Provider<UserSession> userSessionProvider) {
        return new DefaultAccountPresenterFactory(configStoreProvider, gsonProvider,
                profileApiProvider, userSessionProvider);
    }
}
