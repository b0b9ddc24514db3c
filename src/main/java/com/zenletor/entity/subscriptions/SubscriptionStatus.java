package com.zenletor.entity.subscriptions;

/**
 * Wraps the user's current subscription as a single field.
 */
public class SubscriptionStatus {
    public UserSubscription subscription;
}
