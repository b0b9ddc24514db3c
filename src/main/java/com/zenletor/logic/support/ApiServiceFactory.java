package com.zenletor.logic.support;

import android.app.Application;

/**
 * Injection factory that builds a new ImageUrlBuilder from the Application on every request;
 * nothing is cached.
 */
public final class ApiServiceFactory implements b.a.b_2<ImageUrlBuilder> {
    private final javax.a.a_2<Application> appProvider;

    public ApiServiceFactory(javax.a.a_2<Application> appProvider) {
        this.appProvider = appProvider;
    }

    @Override
    public ImageUrlBuilder b() {
        return createApi();
    }

    public ImageUrlBuilder createApi() {
        // The Application is read from the provider on each call, not at construction.
        return new ImageUrlBuilder(appProvider.b());
    }

    public static ApiServiceFactory create(javax.a.a_2<Application> appProvider) {
        return new ApiServiceFactory(appProvider);
    }
}
