/*
 * Keeps the latest UserSubscription pushed by a UserSubscriptionCache and answers PlayerState
 * queries from it. The constructor subscribes one shared Observer to two streams from the cache,
 * the periodic sync and a subscription fetch. Each onNext overwrites a single field, so whichever
 * stream emitted last decides the answers. Each getter falls back to a fixed default when nothing
 * has arrived yet: 0 for the ids, false for the subscriber flag, an empty status and the epoch for
 * expiry.
 */
package com.zenletor.logic.subscription;

import com.zenletor.core.logging.AppLog;
import com.zenletor.entity.subscriptions.UserSubscription;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.analytics.state.PlayerState;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class UserSubscriptionState implements PlayerState {
    private UserSubscription subscription;
    private final Observer<UserSubscription> subscriptionObserver;

    public UserSubscriptionState(UserSubscriptionCache subscriptionInfoProvider) {
        super();

        this.subscriptionObserver =
            new Observer<UserSubscription>() {

                @Override
                public void onNext(UserSubscription subscription) {
                    // No merging or comparison takes place; any emission from either stream
                    // replaces the previous value.
                    UserSubscriptionState.this.subscription = subscription;
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onError(Throwable error) {
                    // After onError that stream sends nothing more, but the field keeps its
                    // earlier value, so the getters keep answering from it rather than from
                    // defaults.
                    AppLog.debug("failed to get subscription from provider: " + error.getMessage());
                }

                @Override
                public void onComplete() {
                }
            };
        // Subscribing inside the constructor means values can arrive as soon as construction
        // finishes; every getter must cope with a still-null field.
        subscriptionInfoProvider.getPeriodicSync().subscribe(this.subscriptionObserver);
        // No argument: the default, a fresh fetch.
        subscriptionInfoProvider.getSubscription().subscribe(this.subscriptionObserver);
    }

    @Override
    public long getId() {
        long userId = 0L;
        // Copying the field to a local means the null check and the read of the value use the same
        // object even if onNext replaces it in between. The other getters do the same.
        UserSubscription current = this.subscription;
        if(current != null) {
            userId = current.userId;
        }

        return userId;
    }

    @Override
    public long getPlanId() {
        long planId = 0L;
        UserSubscription current = this.subscription;
        if(current != null) {
            planId = current.planId;
        }

        return planId;
    }

    @Override
    public boolean isSubscriber() {
        boolean active = false;
        UserSubscription current = this.subscription;
        if(current != null) {
            active = current.isActive;
        }

        return active;
    }

    @Override
    public String getStatus() {
        String status = "";
        UserSubscription current = this.subscription;
        if(current != null) {
            status = current.status;
            // A subscription with a null status still yields an empty string, so this method never
            // returns null.
            if(status == null) {
                status = "";
            }
        }

        return status;
    }

    @Override
    public String getExpiry() {
        // ISO-8601 timestamp in UTC; the epoch when no expiry is known
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
        // between callers. GMT makes the literal 'Z' in the pattern accurate.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        UserSubscription current = this.subscription;
        Date expiryTime;
        if(current != null) {
            expiryTime = current.expiryTime;
            if(expiryTime != null) {
                return simpleDateFormat.format(expiryTime);
            }
        }

        // With no subscription, or a null expiryTime, the result is 1970-01-01T00:00:00.000Z.
        expiryTime = new Date(0L);
        return simpleDateFormat.format(expiryTime);
    }

}
