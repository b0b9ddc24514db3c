/*
 * Builds EmailLoginPresenter objects for injection from ten providers. Eight providers feed the
 * constructor. Afterwards Gson, the ProfileApi and the UserSession are set on the inherited
 * presenter members through BasePresenterInjector. The static create only wraps the providers in a
 * new factory and resolves nothing until get() is called.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.core.ui.UserSession;
import com.zenletor.drm.DrmManager;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class EmailLoginPresenterFactory implements Factory<EmailLoginPresenter> {
    /**
     * These fields hold the same dependencies the presenter receives. sessionHolder holds the
     * DrmManager that the presenter stores in its preferences field.
     */
    private final Provider<UserSession> uiManager;

    private final Provider<AuthApi> userRepository;

    private final Provider<Scheduler> ioScheduler;

    private final Provider<Scheduler> mainScheduler;

    private final Provider<PushNotificationManager> navigator;

    private final Provider<DrmManager> sessionHolder;

    private final Provider<AnalyticsTracker> analyticsTracker;

    private final Provider<UserSubscriptionCache> subscriptionRepository;

    private final Provider<Gson> gson;

    /**
     * Used only for the inherited data repository and never passed to the EmailLoginPresenter
     * constructor.
     */
    private final Provider<ProfileApi> deviceRepository;

    public EmailLoginPresenterFactory(Provider<UserSession> uiManagerProvider, Provider<AuthApi> userRepositoryProvider, Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider, Provider<PushNotificationManager> navigatorProvider, Provider<DrmManager> sessionHolderProvider, Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<UserSubscriptionCache> subscriptionRepositoryProvider, Provider<Gson> gsonProvider, Provider<ProfileApi> deviceRepositoryProvider) {
        this.uiManager = uiManagerProvider;
        this.userRepository = userRepositoryProvider;
        this.ioScheduler = ioSchedulerProvider;
        this.mainScheduler = mainSchedulerProvider;
        this.navigator = navigatorProvider;
        this.sessionHolder = sessionHolderProvider;
        this.analyticsTracker = analyticsTrackerProvider;
        this.subscriptionRepository = subscriptionRepositoryProvider;
        this.gson = gsonProvider;
        this.deviceRepository = deviceRepositoryProvider;
    }

    @Override
    public EmailLoginPresenter get() {

        // Arguments follow the constructor's order. ioScheduler and mainScheduler have the same
        // type, so swapping them compiles but moves the network call or the session writes onto
        // the wrong scheduler.
        EmailLoginPresenter instance = new EmailLoginPresenter(
                uiManager.get(),
                userRepository.get(), ioScheduler.get(), mainScheduler.get(), navigator.get(), sessionHolder.get(), analyticsTracker.get(), subscriptionRepository.get());
        // The inherited members are set after the constructor returns, so the presenter
        // constructor cannot use them.
        BasePresenterInjector.setGson(instance, gson.get());
        BasePresenterInjector.setDataRepository(instance, deviceRepository.get());
        // uiManager is read a second time for the user handler. It is the same UserSession the
        // constructor received only if the provider returns a shared instance.
        BasePresenterInjector.setUserHandler(instance, uiManager.get());

        return instance;
    }

    /**
     * No provider is called here. Dependencies are resolved only when get() runs.
     */
    public static EmailLoginPresenterFactory create(Provider<UserSession> uiManagerProvider, Provider<AuthApi> userRepositoryProvider, Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider, Provider<PushNotificationManager> navigatorProvider, Provider<DrmManager> sessionHolderProvider, Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<UserSubscriptionCache> subscriptionRepositoryProvider, Provider<Gson> gsonProvider, Provider<ProfileApi> deviceRepositoryProvider) {
        return new EmailLoginPresenterFactory(uiManagerProvider, userRepositoryProvider, ioSchedulerProvider, mainSchedulerProvider, navigatorProvider, sessionHolderProvider, analyticsTrackerProvider, subscriptionRepositoryProvider, gsonProvider, deviceRepositoryProvider);
    }
}
