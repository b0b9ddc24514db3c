/*
 * Describes a sponsored free-movie offer: its availability window, content id, colours and sponsor
 * branding, plus local flags for whether it was watched or downloaded and which pop-ups to show.
 * Gson reads the API form through the snake_case @SerializedName keys. serialize and deserialize
 * use a separate camelCase JSONObject form, so the two JSON shapes are not interchangeable.
 * isExpired turns the seconds-based expiresAt into a Joda DateTime. equals and hashCode cover all
 * fifteen fields, so INVALID is equal to any instance whose fields were never set.
 */
package com.zenletor.entity

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import org.json.JSONObject

/**
 * Holds information about free movie.
 */
class FreeMovieData {
    // Times are in seconds
    @JvmField @SerializedName("available_at") var availableAt: Long = 0
    /**
     * This is in Unix seconds. isExpired multiplies it by 1000 before building a DateTime, and a
     * value of 0 counts as already expired.
     */
    @JvmField @SerializedName("expires_at") var expiresAt: Long = 0
    @JvmField @SerializedName("content_id") var contentId: Long = 0

    @JvmField @SerializedName("primary_color") var primaryColor: String = ""
    @JvmField @SerializedName("secondary_color") var secondaryColor: String = ""

    /**
     * The Gson keys use the brand_ prefix, while these properties and the serialize keys use the
     * sponsor prefix.
     */
    @JvmField @SerializedName("brand_name") var sponsorName: String = ""
    @JvmField @SerializedName("brand_description") var sponsorDescription: String = ""
    @JvmField @SerializedName("brand_button_text") var sponsorButtonText: String = ""
    @JvmField @SerializedName("brand_logo") var sponsorLogoUrl: String = ""
    @JvmField @SerializedName("brand_image") var sponsorImageUrl: String = ""
    @JvmField @SerializedName("brand_url") var sponsorUrl: String = ""
    @JvmField var watched: Boolean = false
    @JvmField var showWeeklyPopUp: Boolean = true
    @JvmField var didDownloadMovie: Boolean = false
    @JvmField var showWeeklySubscribePopUp: Boolean = true

    companion object {
        const val EXTRA_FREE_MOVIE_DATA = "com.zenletor.EXTRA_FREE_MOVIE_DATA"

        /**
         * This is an ordinary default instance, and equals compares fields. Any freshly built
         * FreeMovieData with nothing set is therefore equal to it. Its fields are vars, so it
         * stays mutable.
         */
        @JvmStatic
        val INVALID = FreeMovieData()

        @JvmStatic
        fun serialize(freeMovieData: FreeMovieData): String {
            // The keys here are camelCase, unlike the snake_case Gson names, so this output can be
            // read back by deserialize but not by the Gson mapping.
            val json = JSONObject()
            json.put("availableAt", freeMovieData.availableAt)
            json.put("expiresAt", freeMovieData.expiresAt)
            json.put("contentId", freeMovieData.contentId)
            json.put("primaryColor", freeMovieData.primaryColor)
            json.put("secondaryColor", freeMovieData.secondaryColor)
            json.put("sponsorName", freeMovieData.sponsorName)
            json.put("sponsorDescription", freeMovieData.sponsorDescription)
            json.put("sponsorButtonText", freeMovieData.sponsorButtonText)
            json.put("sponsorLogoUrl", freeMovieData.sponsorLogoUrl)
            json.put("sponsorImageUrl", freeMovieData.sponsorImageUrl)
            json.put("sponsorUrl", freeMovieData.sponsorUrl)
            json.put("watched", freeMovieData.watched)
            json.put("showWeeklyPopUp", freeMovieData.showWeeklyPopUp)
            json.put("didDownloadMovie", freeMovieData.didDownloadMovie)
            json.put("showWeeklySubscribePopUp", freeMovieData.showWeeklySubscribePopUp)

            return json.toString()
        }

        @JvmStatic
        fun deserialize(jsonString: String): FreeMovieData {
            // This throws JSONException on malformed input or on any missing key, because every
            // field is read with getX rather than optX. The input must carry every key that
            // serialize writes.
            val json = JSONObject(jsonString)
            val freeMovieData = FreeMovieData()

            freeMovieData.availableAt = json.getLong("availableAt")
            freeMovieData.expiresAt = json.getLong("expiresAt")
            freeMovieData.contentId = json.getLong("contentId")
            freeMovieData.primaryColor = json.getString("primaryColor")
            freeMovieData.secondaryColor = json.getString("secondaryColor")
            freeMovieData.sponsorName = json.getString("sponsorName")
            freeMovieData.sponsorDescription = json.getString("sponsorDescription")
            freeMovieData.sponsorButtonText = json.getString("sponsorButtonText")
            freeMovieData.sponsorLogoUrl = json.getString("sponsorLogoUrl")
            freeMovieData.sponsorImageUrl = json.getString("sponsorImageUrl")
            freeMovieData.sponsorUrl = json.getString("sponsorUrl")
            freeMovieData.watched = json.getBoolean("watched")
            freeMovieData.showWeeklyPopUp = json.getBoolean("showWeeklyPopUp")
            freeMovieData.didDownloadMovie = json.getBoolean("didDownloadMovie")
            freeMovieData.showWeeklySubscribePopUp = json.getBoolean("showWeeklySubscribePopUp")

            return freeMovieData
        }
    }

    val isExpired: Boolean
        get() {
            val expires = DateTime(expiresAt * 1000)
            // Example: expiresAt 60 becomes DateTime(60_000 ms), one minute after the epoch. The
            // offer counts as expired once now passes that instant, and the isEqual check makes
            // the exact millisecond count as expired too.
            return expiresAt == 0.toLong() || expires.isBeforeNow || DateTime.now().isEqual(expires)
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The check uses javaClass, so an instance of a subclass never equals a FreeMovieData.
        if (javaClass != other?.javaClass) return false

        other as FreeMovieData

        if (availableAt != other.availableAt) return false
        if (expiresAt != other.expiresAt) return false
        if (contentId != other.contentId) return false
        if (primaryColor != other.primaryColor) return false
        if (secondaryColor != other.secondaryColor) return false
        if (sponsorName != other.sponsorName) return false
        if (sponsorDescription != other.sponsorDescription) return false
        if (sponsorButtonText != other.sponsorButtonText) return false
        if (sponsorLogoUrl != other.sponsorLogoUrl) return false
        if (sponsorImageUrl != other.sponsorImageUrl) return false
        if (sponsorUrl != other.sponsorUrl) return false
        if (watched != other.watched) return false
        if (showWeeklyPopUp != other.showWeeklyPopUp) return false
        if (didDownloadMovie != other.didDownloadMovie) return false
        if (showWeeklySubscribePopUp != other.showWeeklySubscribePopUp) return false

        return true
    }

    override fun hashCode(): Int {
        // This folds the fields with the 31 multiplier in the same order as equals, so objects
        // that are equal produce the same hash.
        var result = availableAt.hashCode()
        result = 31 * result + expiresAt.hashCode()
        result = 31 * result + contentId.hashCode()
        result = 31 * result + primaryColor.hashCode()
        result = 31 * result + secondaryColor.hashCode()
        result = 31 * result + sponsorName.hashCode()
        result = 31 * result + sponsorDescription.hashCode()
        result = 31 * result + sponsorButtonText.hashCode()
        result = 31 * result + sponsorLogoUrl.hashCode()
        result = 31 * result + sponsorImageUrl.hashCode()
        result = 31 * result + sponsorUrl.hashCode()
        result = 31 * result + watched.hashCode()
        result = 31 * result + showWeeklyPopUp.hashCode()
        result = 31 * result + didDownloadMovie.hashCode()
        result = 31 * result + showWeeklySubscribePopUp.hashCode()
        return result
    }

    override fun toString(): String {
        return "FreeMovieData(availableAt=$availableAt, expiresAt=$expiresAt, contentId=$contentId, " +
                "primaryColor='$primaryColor', secondaryColor='$secondaryColor', sponsorName='$sponsorName', " +
                "sponsorDescription='$sponsorDescription', sponsorButtonText='$sponsorButtonText', " +
                "sponsorLogoUrl='$sponsorLogoUrl', sponsorImageUrl='$sponsorImageUrl', sponsorUrl='$sponsorUrl', " +
                "watched=$watched, showWeeklyPopUp=$showWeeklyPopUp, didDownloadMovie=$didDownloadMovie, " +
                "showWeeklySubscribePopUp=$showWeeklySubscribePopUp)"
    }
}
