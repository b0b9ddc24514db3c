package com.zenletor.logic;

import android.app.Application;

/**
 * Creates a new FacebookModule, and so reinitialises the SDK, on every call.
 */
public final class FacebookModuleFactory implements b.a.b_2<FacebookModule> {
    private final javax.a.a_2<Application> applicationProvider;

    @Override
    public Object b() {
        return this.newInstance();
    }

    public FacebookModuleFactory(javax.a.a_2<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public FacebookModule newInstance() {
        return new FacebookModule(this.applicationProvider.b());
    }

    public static FacebookModuleFactory create(javax.a.a_2<Application> applicationProvider) {
        return new FacebookModuleFactory(applicationProvider);
    }
}
