/*
 * Builds SettingsPresenter objects for injection. It passes the Application to the constructor,
 * then sets Gson, the ProfileApi and the UserSession as inherited members through
 * BasePresenterInjector. The static newSettingsPresenter builds the presenter without those
 * inherited members.
 */
package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsPresenterFactory implements Factory<SettingsPresenter> {
    private Provider<Application> application;
    private Provider<UserSession> uiManager;
    private Provider<ProfileApi> deviceRepository;
    private Provider<Gson> gson;

    public SettingsPresenterFactory(
            Provider<Application> application,
            Provider<UserSession> uiManager,
            Provider<ProfileApi> deviceRepository,
            Provider<Gson> gson) {
        this.application = application;
        this.uiManager = uiManager;
        this.deviceRepository = deviceRepository;
        this.gson = gson;
    }

    @Override
    public SettingsPresenter get(){
        // The inherited members are set after construction, so the SettingsPresenter constructor
        // cannot use them.
        SettingsPresenter instance = new SettingsPresenter(application.get());
        BasePresenterInjector.setGson(instance, gson.get());
        BasePresenterInjector.setDataRepository(instance, deviceRepository.get());
        BasePresenterInjector.setUserHandler(instance, uiManager.get());
        return instance;
    }

    /**
     * Returns a presenter whose Gson, data repository and user handler are left unset.
     */
    public static SettingsPresenter newSettingsPresenter(Application application){
        return new SettingsPresenter(application);
    }
}
