/*
 * A Dagger Factory that builds an ImageUrlBuilder from the Application it pulls out of the
 * injected provider; every get call creates a new builder and queries the provider again.
 */
package com.zenletor.logic.support;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiServiceFactory implements Factory<ImageUrlBuilder> {
    private final Provider<Application> appProvider;

    public ApiServiceFactory(Provider<Application> appProvider) {
        this.appProvider = appProvider;
    }

    @Override
    public ImageUrlBuilder get() {
        return createApi();
    }

    public ImageUrlBuilder createApi() {
        return new ImageUrlBuilder(appProvider.get());
    }

    public static ApiServiceFactory create(Provider<Application> appProvider) {
        return new ApiServiceFactory(appProvider);
    }
}
