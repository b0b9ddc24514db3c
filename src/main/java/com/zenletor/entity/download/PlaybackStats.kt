package com.zenletor.entity.download

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * Where playback of a content download last stopped, and whether it was played at all.
 */
data class PlaybackStats(val lastPlaybackPosition: Long,
                         val played: Boolean) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lastPlaybackPosition)
        parcel.writeInt(if (played) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PlaybackStats> {
            override fun createFromParcel(parcel: Parcel): PlaybackStats {
                return PlaybackStats(parcel)
            }

            override fun newArray(size: Int): Array<PlaybackStats?> {
                return arrayOfNulls(size)
            }
        }

        val INVALID = PlaybackStats(0, false)

        @JvmStatic
        fun serialize(playbackStats: PlaybackStats): String {
            val jsonObject = JSONObject()
            jsonObject.put("lastPlaybackPosition", playbackStats.lastPlaybackPosition)
            jsonObject.put("played", playbackStats.played)
            return jsonObject.toString()
        }

        @JvmStatic
        fun deserialize(jsonString: String): PlaybackStats {
            val jsonObject = JSONObject(jsonString)
            return PlaybackStats(jsonObject.getLong("lastPlaybackPosition"), jsonObject.getBoolean("played"))
        }
    }
}
