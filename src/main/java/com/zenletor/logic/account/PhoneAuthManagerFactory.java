/*
 * Dagger factory that builds PhoneAuthManager instances from ten providers. create only wraps the
 * providers, and nothing is resolved until get, which calls newInstance. Each call pulls a value
 * from every provider and runs the PhoneAuthManager constructor. As a result, each manager it
 * returns is new, with its own EventBus subscription and empty login state.
 */
package com.zenletor.logic.account;

import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.core.ui.UserSession;
import com.zenletor.drm.DeviceWhitelistCheck;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Scheduler;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class PhoneAuthManagerFactory implements Factory<PhoneAuthManager> {
    /**
     * One provider per constructor argument of PhoneAuthManager, kept in the same order.
     */
    private final Provider<UserSession> userHandlerProvider;
    private final Provider<AuthApi> loginServiceProvider;
    private final Provider<MainApi> mobileServiceProvider;
    private final Provider<ProfileApi> userServiceProvider;
    private final Provider<Scheduler> ioSchedulerProvider;
    private final Provider<Scheduler> uiSchedulerProvider;
    private final Provider<PushNotificationManager> notificationHandlerProvider;
    private final Provider<DeviceWhitelistCheck> deviceProvider;
    private final Provider<AnalyticsTracker> analyticsManagerProvider;
    private final Provider<CountryManager> phoneInfoHandlerProvider;

    /**
     * Only stores the providers; none of them is called here.
     */
    public PhoneAuthManagerFactory(Provider<UserSession> userHandlerProvider,
                                   Provider<AuthApi> loginServiceProvider,
                                   Provider<MainApi> mobileServiceProvider,
                                   Provider<ProfileApi> userServiceProvider,
                                   Provider<Scheduler> ioSchedulerProvider,
                                   Provider<Scheduler> uiSchedulerProvider,
                                   Provider<PushNotificationManager> notificationHandlerProvider,
                                   Provider<DeviceWhitelistCheck> deviceProvider,
                                   Provider<AnalyticsTracker> analyticsManagerProvider,
                                   Provider<CountryManager> phoneInfoHandlerProvider) {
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

    public PhoneAuthManager newInstance() {
        // Arguments must follow the constructor order exactly: the two Scheduler providers share a
        // type, so swapping io and ui would still compile but would run network work on the ui
        // scheduler and deliver results on io.
        return new PhoneAuthManager(userHandlerProvider.get(),
                loginServiceProvider.get(),
                mobileServiceProvider.get(),
                userServiceProvider.get(),
                ioSchedulerProvider.get(),
                uiSchedulerProvider.get(),
                notificationHandlerProvider.get(),
                deviceProvider.get(),
                analyticsManagerProvider.get(),
                phoneInfoHandlerProvider.get());
    }

    /**
     * Static shortcut that takes the same providers, in the same order, as the constructor.
     */
    public static PhoneAuthManagerFactory create(Provider<UserSession> userHandlerProvider,
                                                 Provider<AuthApi> loginServiceProvider,
                                                 Provider<MainApi> mobileServiceProvider,
                                                 Provider<ProfileApi> userServiceProvider,
                                                 Provider<Scheduler> ioSchedulerProvider,
                                                 Provider<Scheduler> uiSchedulerProvider,
                                                 Provider<PushNotificationManager> notificationHandlerProvider,
                                                 Provider<DeviceWhitelistCheck> deviceProvider,
                                                 Provider<AnalyticsTracker> analyticsManagerProvider,
                                                 Provider<CountryManager> phoneInfoHandlerProvider) {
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
    public PhoneAuthManager get() {
        return newInstance();
    }
}
