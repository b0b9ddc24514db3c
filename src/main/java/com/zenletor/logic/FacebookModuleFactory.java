/*
 * Dagger factory that builds a new FacebookModule per get call, and each build runs the SDK
 * initialization with the provided application.
 */
package com.zenletor.logic;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FacebookModuleFactory implements Factory<FacebookModule> {
    private final Provider<Application> applicationProvider;

    @Override
    public FacebookModule get() {
        return this.newInstance();
    }

    public FacebookModuleFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public FacebookModule newInstance() {
        return new FacebookModule(this.applicationProvider.get());
    }

    /**
     * Static helper for generated code, equivalent to the constructor.
     */
    public static FacebookModuleFactory create(Provider<Application> applicationProvider) {
        return new FacebookModuleFactory(applicationProvider);
    }
}
