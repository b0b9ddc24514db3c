package com.zenletor.entity.subscriptions;

import java.util.Date;

/**
 * Holds one user's subscription: plan details, status, start, expiry and next-cycle times, and a
 * Type recording where the data came from.
 */
public class UserSubscription {

    /**
     * Candidate string values for the plan type. The all, web and mobile values match the three
     * scopes in PlanCollection.
     */
    public static final String PLAN_TYPE_ALL = "all";
    public static final String PLAN_TYPE_WEB = "web";
    public static final String PLAN_TYPE_MOBILE = "mobile";
    public static final String PLAN_TYPE_NONE = "none";
    public static final String PLAN_CANAL = "canal";

    /**
     * Candidate string values for status. The not-active value is spelled in_active, so compare
     * against this constant rather than a typed literal.
     */
    public static final String STATUS_CANCELLING = "cancelling";
    public static final String STATUS_NOT_ACTIVE = "in_active";
    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_VOUCHER = "voucher";

    public Date expiryTime;
    public long id;
    public long userId;
    public boolean isActive;
    public String status;
    public PlanSubscription.Paystack.Subscription.TimezoneDate createdAt;
    /**
     * The field keeps the spelling updeatedAt, so any code that reads it or maps it must use that
     * exact name.
     */
    public PlanSubscription.Paystack.Subscription.TimezoneDate updeatedAt;
    public String plan;
    public String planName;
    public long planId;
    public boolean planSwitch;
    public Date startTime;
    public int planDuration;
    public boolean planIsRecurring;
    public String planPeriod;
    public String planProvider;
    public long subscriptionPlatformId;
    public String customerId;
    public Date nextCycleTime;
    public Type type;
    public boolean isBasic;

    /**
     * Prints only isActive, expiryTime and type, leaving out the ids, customer id and plan
     * details.
     */
    @Override
    public String toString() {
        return "UserSubscription{" +
                "isActive=" + isActive +
                ", expiryTime=" + expiryTime +
                ", type=" + type +
                '}';
    }

    /**
     * Tags a subscription as coming from a cache or from the network, or as INDETERMINATE when
     * neither is set.
     */
    public enum Type {
        CACHED, NETWORK, INDETERMINATE;
    }
}
