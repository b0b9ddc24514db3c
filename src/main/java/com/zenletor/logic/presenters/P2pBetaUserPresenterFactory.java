package com.zenletor.logic.presenters;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

/**
 * Builds P2pBetaUserPresenter instances from providers and then sets its Gson, ProfileApi and
 * UserSession values.
 */
public final class P2pBetaUserPresenterFactory implements b.a.b_2<P2pBetaUserPresenter> {
    private javax.a.a_2<SharedPreferences> preferencesProvider;
    private javax.a.a_2<UserSession> userHandlerProvider;
    private javax.a.a_2<Gson> gsonProvider;
    private javax.a.a_2<ProfileApi> sessionProvider;


    public P2pBetaUserPresenterFactory(javax.a.a_2<SharedPreferences> sharedPreferences,
                                    javax.a.a_2<UserSession> userHandler,
                                    javax.a.a_2<Gson> gson,
                                    javax.a.a_2<ProfileApi> session) {
        this.preferencesProvider = sharedPreferences;
        this.userHandlerProvider = userHandler;
        this.gsonProvider = gson;
        this.sessionProvider = session;
    }

    public P2pBetaUserPresenter createPresenter() {

        // The UserSession provider is read here and again below, giving one value to the
        // constructor and one to the setter.
        P2pBetaUserPresenter presenter = new P2pBetaUserPresenter(this.preferencesProvider.b(), this.userHandlerProvider.b());
        PresenterInjector2.setGson(presenter, this.gsonProvider.b());
        PresenterInjector2.setDataRepository(presenter, this.sessionProvider.b());
        PresenterInjector2.setUserHandler(presenter, this.userHandlerProvider.b());
        return presenter;
    }

    /**
     * Builds the presenter without the PresenterInjector2 steps, so Gson, ProfileApi and the
     * setter-held UserSession are not set.
     */
    public static P2pBetaUserPresenter create(SharedPreferences sharedPreferences,
                                              UserSession userHandler) {
        return new P2pBetaUserPresenter(sharedPreferences, userHandler);
    }

    @Override
    public Object b() {
        return createPresenter();
    }
}
