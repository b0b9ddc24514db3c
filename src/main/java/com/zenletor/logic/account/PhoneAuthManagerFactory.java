package com.zenletor.logic.account;

import com.zenletor.core.ui.PlayerController2;
import com.zenletor.core.ui.UserSession;
import com.zenletor.drm.DeviceWhitelistCheck;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Scheduler;
import javax.a.a_2;

/**
 * Dependency-injection factory. Each call builds a new PhoneAuthManager, and each new instance
 * adds its own event bus subscription.
 */
public final class PhoneAuthManagerFactory implements b.a.b_2<PhoneAuthManager> {
    private final a_2<UserSession> userHandlerProvider;
    private final a_2<AuthApi> loginServiceProvider;
    private final a_2<MainApi> mobileServiceProvider;
    private final a_2<ProfileApi> userServiceProvider;
    private final a_2<Scheduler> ioSchedulerProvider;
    private final a_2<Scheduler> uiSchedulerProvider;
    private final a_2<PlayerController2> notificationHandlerProvider;
    private final a_2<DeviceWhitelistCheck> deviceProvider;
    private final a_2<AnalyticsTracker> analyticsManagerProvider;
    private final a_2<CountryManager> phoneInfoHandlerProvider;

    public PhoneAuthManagerFactory(a_2<UserSession> userHandlerProvider,
                                   a_2<AuthApi> loginServiceProvider,
                                   a_2<MainApi> mobileServiceProvider,
                                   a_2<ProfileApi> userServiceProvider,
                                   a_2<Scheduler> ioSchedulerProvider,
                                   a_2<Scheduler> uiSchedulerProvider,
                                   a_2<PlayerController2> notificationHandlerProvider,
                                   a_2<DeviceWhitelistCheck> deviceProvider,
                                   a_2<AnalyticsTracker> analyticsManagerProvider,
                                   a_2<CountryManager> phoneInfoHandlerProvider) {
        this.userHandlerProvider = userHandlerProvider;
        this.loginServiceProvider = loginServiceProvider;
        this.mobileServiceProvider = mobileServiceProvider;
        this.userServiceProvider = userServiceProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
        this.uiSchedulerProvider = uiSchedulerProvider;
        this.notificationHandlerProvider = notificationHandlerProvider;
        this.deviceProvider = deviceProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.phoneInfoHandlerProvider = phoneInfoHandlerProvider;
    }

    /**
     * Every provider is queried on each call, so dependencies are resolved when the manager is
     * built, not when the factory is built.
     */
    public PhoneAuthManager newInstance() {
        return new PhoneAuthManager(userHandlerProvider.b(),
                loginServiceProvider.b(),
                mobileServiceProvider.b(),
                userServiceProvider.b(),
                ioSchedulerProvider.b(),
                uiSchedulerProvider.b(),
                notificationHandlerProvider.b(),
                deviceProvider.b(),
                analyticsManagerProvider.b(),
                phoneInfoHandlerProvider.b());
    }

    public static PhoneAuthManagerFactory create(a_2<UserSession> userHandlerProvider,
                                                 a_2<AuthApi> loginServiceProvider,
                                                 a_2<MainApi> mobileServiceProvider,
                                                 a_2<ProfileApi> userServiceProvider,
                                                 a_2<Scheduler> ioSchedulerProvider,
                                                 a_2<Scheduler> uiSchedulerProvider,
                                                 a_2<PlayerController2> notificationHandlerProvider,
                                                 a_2<DeviceWhitelistCheck> deviceProvider,
                                                 a_2<AnalyticsTracker> analyticsManagerProvider,
                                                 a_2<CountryManager> phoneInfoHandlerProvider) {
        return new PhoneAuthManagerFactory(userHandlerProvider,
                loginServiceProvider,
                mobileServiceProvider,
                userServiceProvider,
                ioSchedulerProvider,
                uiSchedulerProvider,
                notificationHandlerProvider,
                deviceProvider,
                analyticsManagerProvider,
                phoneInfoHandlerProvider);
    }

    @Override
    public Object b() {
        return newInstance();
    }
}
