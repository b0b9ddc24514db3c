/*
 * Holds one downloadable content item: its identifiers, size, active flag, series and season
 * placement, titles and poster URLs. The item can be carried two ways. For the Parcel round trip,
 * writeToParcel writes the twelve fields in declaration order and the Parcel constructor, called
 * through CREATOR, reads them back in that same order. For the JSON round trip, serialize writes
 * one key per property and deserialize reads those keys back, so the two key sets must change
 * together.
 */
package com.zenletor.entity.download

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

data class ContentStats(
        val contentId: Long,
        val contentPartId: Long,
        val contentSize: Long,
        val contentActive: Boolean,

        val seriesId: Long,
        val seriesTitle: String,
        val seasonNumber: Int,
        val seasonId: Long,
        val seasonEpisodeNumber: Int,

        val contentTitle: String,
        val contentPosterUrl: String,
        val seriesPosterUrl: String): Parcelable {

    /**
     * Reads fields by position, so these reads must follow writeToParcel exactly; reading one
     * field with the wrong width shifts every field after it. The Boolean comes back true for any
     * nonzero Int.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(contentId)
        parcel.writeLong(contentPartId)
        parcel.writeLong(contentSize)
        // The flag is written as 1 or 0 to match the != 0 check in the Parcel constructor.
        parcel.writeInt(if (contentActive) 1 else 0)
        parcel.writeLong(seriesId)
        parcel.writeString(seriesTitle)
        parcel.writeInt(seasonNumber)
        parcel.writeLong(seasonId)
        parcel.writeInt(seasonEpisodeNumber)
        parcel.writeString(contentTitle)
        parcel.writeString(contentPosterUrl)
        parcel.writeString(seriesPosterUrl)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ContentStats> {
            override fun createFromParcel(parcel: Parcel): ContentStats {
                return ContentStats(parcel)
            }

            override fun newArray(size: Int): Array<ContentStats?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Placeholder value: every numeric field is -1, every string is empty and the item is
         * inactive. Data class equality lets callers compare against it.
         */
        val INVALID = ContentStats(-1, -1,-1, false,-1,
                "", -1, -1, -1, "",
                "", "")

        /**
         * Builds a flat JSON object whose keys equal the property names. Numbers and the Boolean
         * stay typed, so deserialize can read them back with getLong, getInt and getBoolean.
         */
        @JvmStatic
        fun serialize(contentStats: ContentStats): String {
            val jsonObject = JSONObject()

            jsonObject.put("contentId", contentStats.contentId)
            jsonObject.put("contentPartId", contentStats.contentPartId)
            jsonObject.put("contentSize", contentStats.contentSize)
            jsonObject.put("contentActive", contentStats.contentActive)

            jsonObject.put("seriesId", contentStats.seriesId)
            jsonObject.put("seriesTitle", contentStats.seriesTitle)
            jsonObject.put("seasonNumber", contentStats.seasonNumber)
            jsonObject.put("seasonId", contentStats.seasonId)
            jsonObject.put("seasonEpisodeNumber", contentStats.seasonEpisodeNumber)

            jsonObject.put("contentTitle", contentStats.contentTitle)
            jsonObject.put("contentPosterUrl", contentStats.contentPosterUrl)
            jsonObject.put("seriesPosterUrl", contentStats.seriesPosterUrl)

            return jsonObject.toString()
        }

        /**
         * Parses what serialize produced. Every key except contentPartId is required: a missing
         * key, or a value that cannot be converted, makes its get call throw JSONException.
         * contentPartId is read with optLong and a default of -1, so JSON without that key still
         * builds an object whose contentPartId is -1, the same as INVALID.
         */
        @JvmStatic
        fun deserialize(jsonString: String): ContentStats {

            val jsonObject = JSONObject(jsonString)

            val contentId = jsonObject.getLong("contentId")
            val contentPartId = jsonObject.optLong("contentPartId", -1)
            val contentSize = jsonObject.getLong("contentSize")
            val contentActive = jsonObject.getBoolean("contentActive")

            val seriesId = jsonObject.getLong("seriesId")
            val seriesTitle = jsonObject.getString("seriesTitle")
            val seasonNumber = jsonObject.getInt("seasonNumber")
            val seasonId = jsonObject.getLong("seasonId")
            val seasonEpisodeNumber = jsonObject.getInt("seasonEpisodeNumber")

            val contentTitle = jsonObject.getString("contentTitle")
            val contentPosterUrl = jsonObject.getString("contentPosterUrl")
            val seriesPosterUrl = jsonObject.getString("seriesPosterUrl")

            return ContentStats(contentId, contentPartId, contentSize, contentActive, seriesId,
                    seriesTitle, seasonNumber, seasonId, seasonEpisodeNumber, contentTitle,
                    contentPosterUrl, seriesPosterUrl)
        }
    }
}
