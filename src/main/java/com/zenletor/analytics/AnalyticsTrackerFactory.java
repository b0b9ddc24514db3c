package com.zenletor.analytics;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a new AnalyticsTracker for the application on every call.
 */
public final class AnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
    private final Provider<Application> applicationProvider;

    @Override
    public AnalyticsTracker get() {
        return new AnalyticsTracker(this.applicationProvider.get());
    }

    public AnalyticsTrackerFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static AnalyticsTrackerFactory create(Provider<Application> applicationProvider) {
        return new AnalyticsTrackerFactory(applicationProvider);
    }
}
