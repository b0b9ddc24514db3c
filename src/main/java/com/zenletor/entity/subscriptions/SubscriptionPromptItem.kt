/*
 * Declares the display data for one subscription prompt, filled from JSON by Gson through the
 * SerializedName keys.
 */
package com.zenletor.entity.subscriptions

import com.google.gson.annotations.SerializedName

interface SubscriptionPromptItem {
    /**
     * The provider name is read from the JSON key "prividerName", spelled as written here.
     */
    data class Data(
        @SerializedName("prividerName")
        val providerName: String,
        @SerializedName("planType")
        val planType: Int,
        @SerializedName("imageId")
        val imageId: Int,
        @SerializedName("textColor")
        val textColor: Int,
        @SerializedName("textId")
        val textId: Int,
        @SerializedName("backgroundColor")
        val backgroundColor: Int,
        @SerializedName("background")
        val background: Int = 0
    )
}
