/*
 * Pairs a download quality with a media type and carries the pair through a Parcel or through
 * JSON. The two forms encode the enums differently. The Parcel stores each constant's name and
 * reads it back with valueOf. JSON stores each constant's valueString and reads it back with
 * valueOfQuality and valueOfMediaType. Output of one form therefore cannot be fed to the other
 * form's reader.
 */
package com.zenletor.entity.download

import android.os.Parcel
import android.os.Parcelable

import com.zenletor.entity.content.ContentDownloadMediaType
import com.zenletor.entity.content.ContentDownloadQuality

import org.json.JSONObject

data class MetaStats(val quality: ContentDownloadQuality,
                     val mediaType: ContentDownloadMediaType) : Parcelable {

    /**
     * Reads quality first, then media type, the order writeToParcel writes them. Enum valueOf
     * throws IllegalArgumentException if a stored name no longer matches any constant, for example
     * after a constant is renamed.
     */
    constructor(parcel: Parcel) : this(
            ContentDownloadQuality.valueOf(parcel.readString()),
            ContentDownloadMediaType.valueOf(parcel.readString())) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(quality.name)
        parcel.writeString(mediaType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<MetaStats> {
            override fun createFromParcel(parcel: Parcel): MetaStats {
                return MetaStats(parcel)
            }

            override fun newArray(size: Int): Array<MetaStats?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Placeholder holding the NONE constant of both enums.
         */
        val INVALID = MetaStats(ContentDownloadQuality.NONE, ContentDownloadMediaType.NONE)

        @JvmStatic
        fun serialize(metaStats: MetaStats): String {
            val jsonObject = JSONObject()

            // Stores valueString rather than name, so deserialize must map it back through the
            // matching lookup functions, not valueOf.
            jsonObject.put("quality", metaStats.quality.valueString)
            jsonObject.put("mediaType", metaStats.mediaType.valueString)

            return jsonObject.toString()
        }

        @JvmStatic
        fun deserialize(jsonString: String): MetaStats {

            // JSONObject throws JSONException on malformed text, and getString throws if either
            // key is missing.
            val jsonObject = JSONObject(jsonString)

            val quality = ContentDownloadQuality.valueOfQuality(jsonObject.getString("quality"))
            val mediaType = ContentDownloadMediaType.valueOfMediaType(jsonObject.getString("mediaType"))

            return MetaStats(quality, mediaType)
        }
    }
}
