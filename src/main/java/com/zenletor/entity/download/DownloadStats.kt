package com.zenletor.entity.download

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * Progress of one content download: where it comes from, its status and progress, the error it
 * ended with and the time left.
 */
data class DownloadStats(val url: String,
                         val status: Status,
                         val progress: Int,
                         val error: ContentDownloadError,
                         val estimatedDownloadTimeInMillis: Long) : Parcelable {

    val isCompleted: Boolean
        get() = status == Status.COMPLETED

    val isFailed: Boolean
        get() = status == Status.FAILED

    val isPaused: Boolean
        get() = status == Status.PAUSED

    val isDeleted: Boolean
        get() = status == Status.DELETED

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            Status.valueOf(parcel.readString()),
            parcel.readInt(),
            ContentDownloadError.valueOf(parcel.readInt()),
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(status.name)
        parcel.writeInt(progress)
        parcel.writeInt(error.value)
        parcel.writeLong(estimatedDownloadTimeInMillis)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<DownloadStats> {
            override fun createFromParcel(parcel: Parcel): DownloadStats {
                return DownloadStats(parcel)
            }

            override fun newArray(size: Int): Array<DownloadStats?> {
                return arrayOfNulls(size)
            }
        }

        val INVALID = DownloadStats("", Status.NONE, 0, ContentDownloadError.NONE, -1)

        @JvmStatic
        fun serialize(downloadStats: DownloadStats): String {
            val jsonObject = JSONObject()

            jsonObject.put("url", downloadStats.url)
            jsonObject.put("status", downloadStats.status.name)
            jsonObject.put("progress", downloadStats.progress)
            jsonObject.put("error", downloadStats.error.value)
            jsonObject.put("estimatedDownloadTimeInMillis", downloadStats.estimatedDownloadTimeInMillis)

            return jsonObject.toString()
        }

        @JvmStatic
        fun deserialize(jsonString: String): DownloadStats {

            val jsonObject = JSONObject(jsonString)

            return DownloadStats(jsonObject.getString("url"),
                    Status.valueOf(jsonObject.getString("status")),
                    jsonObject.getInt("progress"),
                    ContentDownloadError.valueOf(jsonObject.getInt("error")),
                    jsonObject.getLong("estimatedDownloadTimeInMillis"))
        }
    }
}
