package com.zenletor.core.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *
 * Data Class which is used to share data
 *
 */

@Parcelize
data class PeerDeviceCardData(
    val endpointId: String,
    val uniqueId: String,
    val displayName: String,
    val serviceId: String
) : Parcelable {
    /**
     * INVALID uses empty strings in every field and can stand for no peer device.
     */
    companion object {
        val INVALID = PeerDeviceCardData("", "", "", "")
    }
}
