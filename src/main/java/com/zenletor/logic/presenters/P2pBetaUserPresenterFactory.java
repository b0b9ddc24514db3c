/*
 * Builds P2pBetaUserPresenter instances from four Providers; each get constructs a new presenter
 * and then completes it through BasePresenterInjector.
 */
package com.zenletor.logic.presenters;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class P2pBetaUserPresenterFactory implements Factory<P2pBetaUserPresenter> {
    /**
     * The fields are not final but are assigned only in the constructor.
     */
    private Provider<SharedPreferences> preferencesProvider;
    private Provider<UserSession> userHandlerProvider;
    private Provider<Gson> gsonProvider;
    private Provider<ProfileApi> sessionProvider;


    public P2pBetaUserPresenterFactory(Provider<SharedPreferences> sharedPreferences,
                                    Provider<UserSession> userHandler,
                                    Provider<Gson> gson,
                                    Provider<ProfileApi> session) {
        this.preferencesProvider = sharedPreferences;
        this.userHandlerProvider = userHandler;
        this.gsonProvider = gson;
        this.sessionProvider = session;
    }

    /**
     * userHandlerProvider is called twice, once for the constructor and once for setUserHandler;
     * the two values are the same object only if the provider returns one instance.
     */
    public P2pBetaUserPresenter createPresenter() {

        P2pBetaUserPresenter presenter = new P2pBetaUserPresenter(this.preferencesProvider.get(), this.userHandlerProvider.get());
        // These setters run after the constructor, so the constructor cannot use these values.
        BasePresenterInjector.setGson(presenter, this.gsonProvider.get());
        BasePresenterInjector.setDataRepository(presenter, this.sessionProvider.get());
        BasePresenterInjector.setUserHandler(presenter, this.userHandlerProvider.get());
        return presenter;
    }

    /**
     * Builds the presenter without the BasePresenterInjector steps, so Gson, ProfileApi and the
     * setter-held UserSession are not set.
     */
    public static P2pBetaUserPresenter create(SharedPreferences sharedPreferences,
                                              UserSession userHandler) {
        return new P2pBetaUserPresenter(sharedPreferences, userHandler);
    }

    @Override
    public P2pBetaUserPresenter get() {
        return createPresenter();
    }
}
