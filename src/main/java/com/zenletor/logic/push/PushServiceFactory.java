/*
 * Dagger factory that builds a PushService from seven providers. Each get() resolves every
 * provider and calls the constructor. Every call therefore yields a new service, which registers
 * another broadcast receiver and starts another setup thread. Whether the PushNotificationFactory
 * is shared between services depends on what its provider returns.
 */
package com.zenletor.logic.push;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.presenters.ContentHandler;

import io.reactivex.Scheduler;

/**
 * Holds providers rather than values, so nothing is created or looked up until get() is called.
 */
public final class PushServiceFactory implements Factory<PushService> {
    private final Provider<Application> application;
    private final Provider<PushNotificationFactory> notificationFactory;
    private final Provider<SharedPreferences> preferences;
    private final Provider<MainApi> tokenRepository;
    private final Provider<Scheduler> ioScheduler;
    private final Provider<Scheduler> mainScheduler;
    private final Provider<ContentHandler> contentRepository;

    public PushServiceFactory(Provider<Application> application,
                              Provider<PushNotificationFactory> notificationFactory,
                              Provider<SharedPreferences> preferences,
                              Provider<MainApi> tokenRepository,
                              Provider<Scheduler> ioScheduler,
                              Provider<Scheduler> mainScheduler,
                              Provider<ContentHandler> contentRepository) {
        this.application = application;
        this.notificationFactory = notificationFactory;
        this.preferences = preferences;
        this.tokenRepository = tokenRepository;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
        this.contentRepository = contentRepository;
    }

    public PushService createInstance() {
        // The arguments must stay in the constructor's order. ioScheduler and mainScheduler have
        // the same Scheduler type, so swapping them would still compile but would hand the service
        // the wrong schedulers.
        return new PushService(application.get(), notificationFactory.get(), preferences.get(), tokenRepository.get(), ioScheduler.get(), mainScheduler.get(), contentRepository.get());
    }

    @Override
    public PushService get() {
        return createInstance();
    }

    /**
     * Only wraps the seven providers in a new factory; it resolves none of them.
     */
    public static PushServiceFactory create(Provider<Application> application,
                                            Provider<PushNotificationFactory> notificationFactory,
                                            Provider<SharedPreferences> preferences,
                                            Provider<MainApi> tokenRepository,
                                            Provider<Scheduler> ioScheduler,
                                            Provider<Scheduler> mainScheduler,
                                            Provider<ContentHandler> contentRepository) {
        return new PushServiceFactory(application, notificationFactory, preferences, tokenRepository, ioScheduler, mainScheduler, contentRepository);
    }
}
