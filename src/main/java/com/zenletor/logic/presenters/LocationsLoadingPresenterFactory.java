/*
 * Builds a new LocationsLoadingPresenter for Dagger on each get() or newInstance() call. The
 * StoreRepository provider feeds the constructor. The Gson, ProfileApi and UserSession providers
 * feed the base fields through BasePresenterInjector. create() wraps the four providers without
 * calling them.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.locator.StoreRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationsLoadingPresenterFactory
        implements Factory<LocationsLoadingPresenter> {
    private final Provider<StoreRepository> locationsLoaderProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<ProfileApi> userStoreProvider;

    private final Provider<UserSession> userHandlerProvider;

    /**
     * The providers are stored only; each is invoked once for every presenter built.
     */
    public LocationsLoadingPresenterFactory(
            Provider<StoreRepository> locationsLoaderProvider,
            Provider<Gson> gsonProvider,
            Provider<ProfileApi> userStoreProvider,
            Provider<UserSession> userHandlerProvider) {
        this.locationsLoaderProvider = locationsLoaderProvider;
        this.gsonProvider = gsonProvider;
        this.userStoreProvider = userStoreProvider;
        this.userHandlerProvider = userHandlerProvider;
    }

    @Override
    public LocationsLoadingPresenter get() {
        return newInstance();
    }

    /**
     * Construction comes first, so the presenter's constructor cannot rely on the three base
     * fields, which are filled right after.
     */
    public LocationsLoadingPresenter newInstance() {
        LocationsLoadingPresenter instance =
                new LocationsLoadingPresenter(locationsLoaderProvider.get());
        BasePresenterInjector.setGson(instance, gsonProvider.get());
        BasePresenterInjector.setDataRepository(instance, userStoreProvider.get());
        BasePresenterInjector.setUserHandler(instance, userHandlerProvider.get());
        return instance;
    }

    public static LocationsLoadingPresenterFactory create(
            Provider<StoreRepository> locationsLoaderProvider,
            Provider<Gson> gsonProvider,
            Provider<ProfileApi> userStoreProvider,
            Provider<UserSession> userHandlerProvider) {
        // Passes the providers in constructor order; no dependency is created here.
        return new LocationsLoadingPresenterFactory(
                locationsLoaderProvider, gsonProvider, userStoreProvider, userHandlerProvider);
    }
}
