/*
 * Describes one dealer location with its contact details, opening hours, map coordinates and
 * distance from the user, and is Parcelable so it can pass between Android components.
 */
package com.zenletor.core.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class DealerLocationData(
    val id: Long,
    val name: String,
    val address: String,
    val distanceFromUser: Double,
    val town: String,
    val hours: String,
    val phoneNumber: String,
    val imageUrl: String,
    val latitude: Double,
    val longitude: Double
) : Parcelable
