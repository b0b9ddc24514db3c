package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds a LoginWithEmailPresenter from providers; every get() call resolves each provider again,
 * so each presenter receives whatever instances those providers hand out at that moment.
 */
public final class LoginWithEmailPresenterFactory implements Factory<LoginWithEmailPresenter> {
    private final Provider<UserSession> uiManager;

    private final Provider<MainApi> userRepository;

    private final Provider<Scheduler> ioScheduler;

    private final Provider<Scheduler> mainScheduler;

    private final Provider<AnalyticsTracker> analyticsTracker;

    private final Provider<Gson> gson;

    private final Provider<ProfileApi> deviceRepository;

    public LoginWithEmailPresenterFactory(Provider<UserSession> uiManagerProvider, Provider<MainApi> userRepositoryProvider, Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider, Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<Gson> gsonProvider, Provider<ProfileApi> deviceRepositoryProvider) {
        this.uiManager = uiManagerProvider;
        this.userRepository = userRepositoryProvider;
        this.ioScheduler = ioSchedulerProvider;
        this.mainScheduler = mainSchedulerProvider;
        this.analyticsTracker = analyticsTrackerProvider;
        this.gson = gsonProvider;
        this.deviceRepository = deviceRepositoryProvider;
    }

    @Override
    public LoginWithEmailPresenter get() {

        // Constructor arguments must stay in this order, since the two Scheduler parameters share
        // a type and swapping them would still compile.
        LoginWithEmailPresenter instance = new LoginWithEmailPresenter(uiManager.get(), userRepository.get(), ioScheduler.get(), mainScheduler.get(), analyticsTracker.get());
        // Member injection runs after construction, so these fields are unset while the
        // constructor body runs.
        BasePresenterInjector.setGson(instance, gson.get());
        BasePresenterInjector.setDataRepository(instance, deviceRepository.get());
        // uiManager is resolved a second time here as the user handler, separately from the
        // constructor argument.
        BasePresenterInjector.setUserHandler(instance, uiManager.get());

        return instance;
    }

    public static LoginWithEmailPresenterFactory create(Provider<UserSession> uiManagerProvider, Provider<MainApi> userRepositoryProvider, Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider, Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<Gson> gsonProvider, Provider<ProfileApi> deviceRepositoryProvider) {
        return new LoginWithEmailPresenterFactory(uiManagerProvider, userRepositoryProvider, ioSchedulerProvider, mainSchedulerProvider, analyticsTrackerProvider, gsonProvider, deviceRepositoryProvider);
    }
}
