/*
 * Carries user, plan, platform and customer ids, which Gson maps from snake_case keys identical to
 * the property names.
 */
package com.zenletor.entity

import com.google.gson.annotations.SerializedName

data class SubscriptionMtnData(
    @SerializedName("user_id") val user_id: Int,
    @SerializedName("plan_id") val plan_id: Int,
    @SerializedName("subscription_platform_id") val subscription_platform_id: Int,
    @SerializedName("customer_id") val customer_id: Long
)
