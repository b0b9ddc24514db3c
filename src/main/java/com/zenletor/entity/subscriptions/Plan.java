/*
 * Plain data holder for one subscription plan offered by a provider, with its price, product id,
 * duration, recurrence and grace settings. The created and updated times reuse the TimezoneDate
 * type nested in PlanSubscription.Paystack.Subscription.
 */
package com.zenletor.entity.subscriptions;

public class Plan {

    public long id;
    public String description;
    public float price;
    public String productId;
    public boolean isData;
    public String planName;
    public String notes;
    public boolean isRecurring;
    public int duration;
    public boolean isActive;
    public long providerId;
    public String providerName;
    public PlanSubscription.Paystack.Subscription.TimezoneDate createdAt;
    public PlanSubscription.Paystack.Subscription.TimezoneDate updatedAt;
    public String gracePeriod;
    public long graceDuration;
    public boolean isCoupon;
    public String period;
}
