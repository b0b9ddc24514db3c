/*
 * Builds FaqPresenter objects for injection. The presenter's constructor takes no arguments, so
 * every dependency, Gson, the ProfileApi data repository and the UserSession, is set afterwards
 * through BasePresenterInjector.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaqPresenterFactory implements Factory<FaqPresenter> {
    private Provider<UserSession> uiManager;

    private Provider<ProfileApi> deviceRepository;

    private Provider<Gson> gson;

    public FaqPresenterFactory(
            Provider<UserSession> uiManager,
            Provider<ProfileApi> deviceRepository,
            Provider<Gson> gson) {
        this.uiManager = uiManager;
        this.deviceRepository = deviceRepository;
        this.gson = gson;
    }

    @Override
    public FaqPresenter get(){

        FaqPresenter instance = new FaqPresenter();
        BasePresenterInjector.setGson(instance, gson.get());
        BasePresenterInjector.setDataRepository(instance, deviceRepository.get());
        BasePresenterInjector.setUserHandler(instance, uiManager.get());

        return instance;
    }

    /**
     * Returns a presenter without the Gson, data repository and user handler that get() adds.
     */
    public static FaqPresenter newFaqPresenter(){
        return new FaqPresenter();
    }
}
