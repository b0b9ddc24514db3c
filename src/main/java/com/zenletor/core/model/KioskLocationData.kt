/*
 * Holds one kiosk's details, location and distance from the user, and flattens them into an
 * Android Parcel. writeToParcel emits nine values in a fixed order, and the nested Creator,
 * published through the static CREATOR field, rebuilds the object from that sequence.
 */
package com.zenletor.core.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class KioskLocationData(
        val number: Int,
        val name: String,
        val address: String,
        val distanceFromUser: Double,
        val town: String,
        val hours: String,
        val phoneNumber: String,
        val latitude: Double,
        val longitude: Double
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Changing the order or type of any write here requires the matching change in
     * createFromParcel, or values land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(number)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeDouble(distanceFromUser)
        parcel.writeString(town)
        parcel.writeString(hours)
        parcel.writeString(phoneNumber)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)

    }

    // Reads the fields back in the same order writeToParcel writes them
    class Creator : Parcelable.Creator<KioskLocationData> {
        override fun createFromParcel(`in`: Parcel): KioskLocationData {
            return KioskLocationData(`in`.readInt(), `in`.readString(), `in`.readString(), `in`.readDouble(),
                    `in`.readString(), `in`.readString(), `in`.readString(), `in`.readDouble(), `in`.readDouble())
        }

        override fun newArray(size: Int): Array<KioskLocationData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KioskLocationData> = Creator()
    }

}
