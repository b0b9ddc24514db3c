package com.zenletor.core.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A Wi-Fi hotspot on the locations screens: where it is, how far from the user, its opening hours
 * and details, and the networks it belongs to (types, such as "google" or "facebook").
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class HotSpotLocationData(
    val id: Long,
    val name: String,
    val address: String,
    val distanceFromUser: Double,
    val town: String,
    val hours: String,
    val phoneNumber: String,
    val details: String,
    val types: List<String>,
    val latitude: Double,
    val longitude: Double
) : Parcelable
