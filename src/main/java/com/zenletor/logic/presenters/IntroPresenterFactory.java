/*
 * Builds IntroPresenter objects for injection. Only the analytics tracker goes to the constructor,
 * and Gson, the ProfileApi and the UserSession are set afterwards through BasePresenterInjector.
 * The static create wraps the providers in a new factory.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IntroPresenterFactory implements Factory<IntroPresenter> {
    private final Provider<AnalyticsTracker> analyticsTracker;

    private final Provider<ProfileApi> deviceRepository;

    private final Provider<Gson> gson;

    private final Provider<UserSession> uiManager;

    /**
     * The parameter order (analytics, Gson, ProfileApi, UserSession) differs from the field order.
     * Assignment is by name, and create passes arguments in this same order.
     */
    public IntroPresenterFactory(Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<Gson> gsonProvider, Provider<ProfileApi> deviceRepositoryProvider, Provider<UserSession> uiManagerProvider) {
        this.analyticsTracker = analyticsTrackerProvider;
        this.deviceRepository = deviceRepositoryProvider;
        this.gson = gsonProvider;
        this.uiManager = uiManagerProvider;
    }

    @Override
    public IntroPresenter get() {

        IntroPresenter instance = new IntroPresenter(analyticsTracker.get());
        BasePresenterInjector.setGson(instance, gson.get());
        BasePresenterInjector.setDataRepository(instance, deviceRepository.get());
        BasePresenterInjector.setUserHandler(instance, uiManager.get());

        return instance;
    }

    public static IntroPresenterFactory create(Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<Gson> gsonProvider, Provider<ProfileApi> deviceRepositoryProvider, Provider<UserSession> uiManagerProvider) {
        return new IntroPresenterFactory(analyticsTrackerProvider, gsonProvider, deviceRepositoryProvider, uiManagerProvider);
    }
}
