package com.zenletor.core.model

/**
 *
 * Data Class which is used to share data
 *
 */

data class PeerDeviceCardData(
    val endpointId: String,
    val uniqueId: String,
    val displayName: String,
    val serviceId: String
) {
    /**
     * INVALID uses empty strings in every field and can stand for no peer device.
     */
    companion object {
        val INVALID = PeerDeviceCardData("", "", "", "")
    }
}
