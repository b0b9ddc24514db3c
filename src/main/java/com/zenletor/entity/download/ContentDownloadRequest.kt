/*
 * Identifies a content download by id and quality so that it can be passed through an Android
 * Parcel.
 */
package com.zenletor.entity.download

import android.os.Parcel
import android.os.Parcelable
import com.zenletor.entity.content.ContentDownloadQuality

data class ContentDownloadRequest(val contentId: Long = -1L, val quality: ContentDownloadQuality = ContentDownloadQuality.NONE) : Parcelable {

    override fun describeContents() = 0

    /**
     * This writes the id first and then the quality's enum name. createFromParcel reads them in
     * this same order, so both methods must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(contentId)
        dest.writeString(quality.name)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ContentDownloadRequest> {

            override fun createFromParcel(source: Parcel): ContentDownloadRequest {
                // valueOf throws IllegalArgumentException if the stored name does not match a
                // ContentDownloadQuality constant.
                return ContentDownloadRequest(source.readLong(), ContentDownloadQuality.valueOf(source.readString()))
            }

            override fun newArray(size: Int): Array<ContentDownloadRequest?> {
                return arrayOfNulls(size)
            }
        }

    }

}
