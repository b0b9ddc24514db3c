/*
 * Dagger factory that builds a new UserSubscriptionState from a UserSubscriptionCache taken from
 * its Provider.
 */
package com.zenletor.logic.subscription;

import com.zenletor.logic.connectivity.UserSubscriptionCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSubscriptionStateFactory implements Factory<UserSubscriptionState> {
    private final Provider<UserSubscriptionCache> provider;

    @Override
    public UserSubscriptionState get() {
        // Every call constructs a new state object, and each constructor subscribes to the cache's
        // two streams again, so repeated calls add more subscriptions.
        return new UserSubscriptionState(this.provider.get());
    }

    public UserSubscriptionStateFactory(Provider<UserSubscriptionCache> provider) {
        super();
        this.provider = provider;
    }

    public static UserSubscriptionStateFactory create(Provider<UserSubscriptionCache> provider) {
        return new UserSubscriptionStateFactory(provider);
    }
}
