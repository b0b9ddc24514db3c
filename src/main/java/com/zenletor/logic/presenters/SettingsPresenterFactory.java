package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The providers are never assigned in this class, so get() needs them set first.
 */
public final class SettingsPresenterFactory implements Factory<SettingsPresenter> {
    private Provider<Application> application;
    private Provider<UserSession> uiManager;
    private Provider<ProfileApi> deviceRepository;
    private Provider<Gson> gson;

    @Override
    public SettingsPresenter get(){
        SettingsPresenter instance = new SettingsPresenter(application.get());
        PresenterInjector_MembersInjector.setGson(instance, gson.get());
        PresenterInjector_MembersInjector.setDataRepository(instance, deviceRepository.get());
        PresenterInjector_MembersInjector.setUserHandler(instance, uiManager.get());
        return instance;
    }

    /**
     * Returns a presenter without member injection.
     */
    public static SettingsPresenter newSettingsPresenter(Application application){
        return new SettingsPresenter(application);
    }
}
