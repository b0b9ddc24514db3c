package com.zenletor.entity.subscriptions;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the reply to a subscription request. Gson's SerializedName binds each field to the JSON
 * key of the same name.
 */
public class SubscriptionResponse {
    @SerializedName("redirectUrl")
    public String redirectUrl;

    @SerializedName("enrolled")
    public String enrolled;

    @SerializedName("message")
    public String message;

    @SerializedName("txnRef")
    public String txnRef;
}
