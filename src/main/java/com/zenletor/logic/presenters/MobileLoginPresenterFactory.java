/*
 * Dagger factory for MobileLoginPresenter. Each get() asks all six providers and passes the
 * results straight to the constructor, so every call yields a new presenter. Unlike the account
 * and token-expiry factories, nothing is set on the presenter afterwards. newInstance only wraps
 * the constructor.
 */
package com.zenletor.logic.presenters;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.account.AccountService;

import dagger.internal.Factory;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class MobileLoginPresenterFactory implements Factory<MobileLoginPresenter> {
    /**
     * The providers are kept in the same order as the presenter's constructor parameters.
     */
    private final Provider<AccountService> accountServiceProvider;
    /**
     * The io and ui providers have the same Scheduler type, so only their position tells them
     * apart. Swapping them here, in the constructor call or in newInstance would run lookups on
     * the ui scheduler and deliver results on the io one.
     */
    private final Provider<Scheduler> ioSchedulerProvider;
    private final Provider<Scheduler> uiSchedulerProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<LocationSource> locationSourceProvider;
    private final Provider<CountryManager> countryManagerProvider;

    public MobileLoginPresenterFactory(
            Provider<AccountService> accountServiceProvider,
            Provider<Scheduler> ioSchedulerProvider,
            Provider<Scheduler> uiSchedulerProvider,
            Provider<AnalyticsTracker> analyticsProvider,
            Provider<LocationSource> locationSourceProvider,
            Provider<CountryManager> countryManagerProvider) {
        this.accountServiceProvider = accountServiceProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
        this.uiSchedulerProvider = uiSchedulerProvider;
        this.analyticsProvider = analyticsProvider;
        this.locationSourceProvider = locationSourceProvider;
        this.countryManagerProvider = countryManagerProvider;
    }

    @Override
    public MobileLoginPresenter get() {
        return createPresenter();
    }

    public MobileLoginPresenter createPresenter() {
        // Argument order must match the presenter constructor: account service, io scheduler, ui
        // scheduler, analytics, location source, country manager.
        return new MobileLoginPresenter(accountServiceProvider.get(), ioSchedulerProvider.get(),
                uiSchedulerProvider.get(), analyticsProvider.get(), locationSourceProvider.get(),
                countryManagerProvider.get());
    }

    public static MobileLoginPresenterFactory newInstance(
            Provider<AccountService> accountServiceProvider,
            Provider<Scheduler> ioSchedulerProvider,
            Provider<Scheduler> uiSchedulerProvider,
            Provider<AnalyticsTracker> analyticsProvider,
            Provider<LocationSource> locationSourceProvider,
            Provider<CountryManager> countryManagerProvider) {
        // Passes the providers through in the order the constructor takes them.
        return new MobileLoginPresenterFactory(accountServiceProvider, ioSchedulerProvider,
                uiSchedulerProvider, analyticsProvider, locationSourceProvider,
                countryManagerProvider);
    }
}
