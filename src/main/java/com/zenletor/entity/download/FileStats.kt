package com.zenletor.entity.download

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * Where a content download is stored on the device, and its size in bytes.
 */
data class FileStats(val filePath: String,
                     val size: Long) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filePath)
        parcel.writeLong(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<FileStats> {
            override fun createFromParcel(parcel: Parcel): FileStats {
                return FileStats(parcel)
            }

            override fun newArray(size: Int): Array<FileStats?> {
                return arrayOfNulls(size)
            }
        }

        val INVALID = FileStats("", -1)

        @JvmStatic
        fun serialize(fileStats: FileStats): String {
            val jsonObject = JSONObject()
            jsonObject.put("filePath", fileStats.filePath)
            jsonObject.put("size", fileStats.size)
            return jsonObject.toString()
        }

        @JvmStatic
        fun deserialize(jsonString: String): FileStats {
            val jsonObject = JSONObject(jsonString)
            return FileStats(jsonObject.getString("filePath"), jsonObject.getLong("size"))
        }
    }
}
