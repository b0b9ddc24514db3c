/*
 * Builds FaqListPresenter objects for injection. It passes the Application, Gson and analytics
 * tracker to the constructor, then sets Gson, the ProfileApi and the UserSession as inherited
 * members through BasePresenterInjector. The static newFaqListPresenter builds the same presenter
 * without those inherited members.
 */
package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaqListPresenterFactory implements Factory<FaqListPresenter> {
    private Provider<UserSession> uiManager;

    private Provider<ProfileApi> deviceRepository;

    private Provider<Gson> gson;

    private Provider<Application> application;

    private Provider<AnalyticsTracker> analyticsTracker;

    public FaqListPresenterFactory(
            Provider<UserSession> uiManager,
            Provider<ProfileApi> deviceRepository,
            Provider<Gson> gson,
            Provider<Application> application,
            Provider<AnalyticsTracker> analyticsTracker) {
        this.uiManager = uiManager;
        this.deviceRepository = deviceRepository;
        this.gson = gson;
        this.application = application;
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    public FaqListPresenter get(){

        FaqListPresenter instance = new FaqListPresenter(application.get(), gson.get(), analyticsTracker.get());
        // The Gson provider feeds both the constructor's gson2 and the inherited gson member. The
        // two are one object only if the provider returns a shared instance.
        BasePresenterInjector.setGson(instance, gson.get());
        BasePresenterInjector.setDataRepository(instance, deviceRepository.get());
        BasePresenterInjector.setUserHandler(instance, uiManager.get());

        return instance;
    }

    /**
     * A presenter built here has no inherited Gson, data repository or user handler.
     */
    public static FaqListPresenter newFaqListPresenter(Application application, Gson gson, AnalyticsTracker analyticsTracker){
        return new FaqListPresenter(application, gson, analyticsTracker);
    }
}
