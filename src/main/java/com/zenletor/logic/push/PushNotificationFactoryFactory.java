/*
 * Dagger factory that builds a PushNotificationFactory from providers of RealmProvider and
 * Application. Each get() call resolves both providers and constructs a new instance, with no
 * caching at this level. create only wraps the two providers.
 */
package com.zenletor.logic.push;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.zenletor.core.storage.RealmProvider;

public final class PushNotificationFactoryFactory implements Factory<PushNotificationFactory> {
    private final Provider<RealmProvider> realmProvider;
    private final Provider<Application> applicationProvider;

    public PushNotificationFactoryFactory(Provider<RealmProvider> realmProvider, Provider<Application> applicationProvider) {
        this.realmProvider = realmProvider;
        this.applicationProvider = applicationProvider;
    }

    public PushNotificationFactory createInstance() {
        // Both providers are resolved on every call, not when this factory is built.
        return new PushNotificationFactory(realmProvider.get(), applicationProvider.get());
    }

    @Override
    public PushNotificationFactory get() {
        return createInstance();
    }

    public static PushNotificationFactoryFactory create(Provider<RealmProvider> realmProvider, Provider<Application> applicationProvider) {
        return new PushNotificationFactoryFactory(realmProvider, applicationProvider);
    }
}
