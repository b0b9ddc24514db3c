/*
 * Carries one asset's DRM license state and converts it two ways: through an Android Parcel, and
 * to and from a JSON string with serialize and deserialize. Both paths handle the same five fields
 * in the same order. INVALID provides a fixed fallback value.
 */
package com.zenletor.entity.drm

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class DrmLicenseInfo(
    val assetId: String,
    val lastRenewalTimestamp: Long,
    val needsRenewal: Boolean,
    val expiryTimestamp: Long,
    val daysUntilExpire: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DrmLicenseInfo> = object : Parcelable.Creator<DrmLicenseInfo> {

            // Parcel values carry no keys, so these reads must follow writeToParcel's order
            // exactly. needsRenewal is rebuilt from an int, and any non-zero value, not just 1,
            // gives true.
            override fun createFromParcel(source: Parcel): DrmLicenseInfo =
                DrmLicenseInfo(
                    source.readString(),
                    source.readLong(),
                    source.readInt() != 0,
                    source.readLong(),
                    source.readInt()
                )

            override fun newArray(size: Int): Array<DrmLicenseInfo?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun serialize(drmLicenseInfo: DrmLicenseInfo): String {
            val jsonObject = JSONObject().apply {
                put("assetId", drmLicenseInfo.assetId)
                put("lastRenewalTimestamp", drmLicenseInfo.lastRenewalTimestamp)
                put("needsRenewal", drmLicenseInfo.needsRenewal)
                put("expiryTimestamp", drmLicenseInfo.expiryTimestamp)
                put("daysUntilExpire", drmLicenseInfo.daysUntilExpire)
            }
            return jsonObject.toString()
        }

        @JvmStatic
        fun deserialize(json: String): DrmLicenseInfo {
            val jsonObject = JSONObject(json)
            val assetId = jsonObject.getString("assetId")
            val lastRenewalTimestamp = jsonObject.getLong("lastRenewalTimestamp")
            val needsRenewal = jsonObject.getBoolean("needsRenewal")
            val expiryTimestamp = jsonObject.getLong("expiryTimestamp")
            val daysUntilExpire = jsonObject.getInt("daysUntilExpire")
            return DrmLicenseInfo(assetId, lastRenewalTimestamp, needsRenewal, expiryTimestamp, daysUntilExpire)
        }

        /**
         * A sentinel with -1 for both timestamps and for the day count, and with needsRenewal set
         * to true.
         */
        val INVALID = DrmLicenseInfo("", -1, true, -1, -1)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(assetId)
            writeLong(lastRenewalTimestamp)
            writeInt(if (needsRenewal) 1 else 0)
            writeLong(expiryTimestamp)
            writeInt(daysUntilExpire)
        }
    }
}
