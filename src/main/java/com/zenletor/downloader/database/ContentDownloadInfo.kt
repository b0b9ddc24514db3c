package com.zenletor.downloader.database

import android.os.Parcel
import android.os.Parcelable
import com.zenletor.entity.download.ContentDownload
import com.zenletor.entity.download.ContentStats
import com.zenletor.entity.download.DownloadStats
import com.zenletor.entity.download.FileStats
import com.zenletor.entity.download.MetaStats
import com.zenletor.entity.download.PlaybackStats
import com.zenletor.entity.drm.DrmLicenseInfo
import org.joda.time.DateTime

class ContentDownloadInfo : ContentDownload {

    /**
     * Until loaded or unparceled, every field holds a sentinel: -1 for ids and group, INVALID for
     * each stats object.
     */
    override var id: Int = -1

    override var contentId: Long = -1L

    override var contentPartId: Long = -1L

    /**
     * Stamped at construction, but CREATOR overwrites it with the parceled value, so a copy keeps
     * the original creation time.
     */
    override var created: Long = DateTime.now().millis

    override var group: Int = -1

    override var downloadStats: DownloadStats = DownloadStats.INVALID

    override var drmLicenseInfo: DrmLicenseInfo = DrmLicenseInfo.INVALID

    override var contentStats: ContentStats = ContentStats.INVALID

    override var fileStats: FileStats = FileStats.INVALID

    override var playbackStats: PlaybackStats = PlaybackStats.INVALID

    override var metaStats: MetaStats = MetaStats.INVALID

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is the wire format that CREATOR reads back, so both sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeLong(contentId)
        parcel.writeLong(contentPartId)
        parcel.writeLong(created)
        parcel.writeInt(group)
        parcel.writeParcelable(downloadStats, flags)
        parcel.writeParcelable(drmLicenseInfo, flags)
        parcel.writeParcelable(contentStats, flags)
        parcel.writeParcelable(fileStats, flags)
        parcel.writeParcelable(playbackStats, flags)
        parcel.writeParcelable(metaStats, flags)
    }

    override fun toString(): String {
        return "ContentDownloadInfo(id=$id, contentId=$contentId, contentPartId=$contentPartId, created=$created, group=$group, downloadStats=$downloadStats, drmLicenseInfo=$drmLicenseInfo, contentStats=$contentStats, fileStats=$fileStats, playbackStats=$playbackStats, metaStats=$metaStats)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match rather than an instanceof check keeps equality symmetric with any
        // subclass.
        if (javaClass != other?.javaClass) return false

        other as ContentDownloadInfo

        if (id != other.id) return false
        if (contentId != other.contentId) return false
        if (contentPartId != other.contentPartId) return false
        if (created != other.created) return false
        if (group != other.group) return false
        if (downloadStats != other.downloadStats) return false
        if (drmLicenseInfo != other.drmLicenseInfo) return false
        if (contentStats != other.contentStats) return false
        if (fileStats != other.fileStats) return false
        if (playbackStats != other.playbackStats) return false
        return metaStats == other.metaStats
    }

    /**
     * Folds every field equals compares, with multiplier 31, so equal objects always hash alike;
     * keep both lists in sync.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + contentId.hashCode()
        result = 31 * result + contentPartId.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + group
        result = 31 * result + downloadStats.hashCode()
        result = 31 * result + drmLicenseInfo.hashCode()
        result = 31 * result + contentStats.hashCode()
        result = 31 * result + fileStats.hashCode()
        result = 31 * result + playbackStats.hashCode()
        result = 31 * result + metaStats.hashCode()
        return result
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContentDownloadInfo> {
            override fun createFromParcel(parcel: Parcel): ContentDownloadInfo {
                return ContentDownloadInfo().apply {
                    id = parcel.readInt()
                    contentId = parcel.readLong()
                    contentPartId = parcel.readLong()
                    created = parcel.readLong()
                    group = parcel.readInt()
                    // Every read must mirror writeToParcel field for field, in the same order and
                    // width; reordering or adding a field on one side only shifts every later read
                    // onto the wrong bytes.
                    downloadStats = parcel.readParcelable<Parcelable>(DownloadStats::class.java.classLoader) as DownloadStats
                    drmLicenseInfo = parcel.readParcelable<Parcelable>(DrmLicenseInfo::class.java.classLoader) as DrmLicenseInfo
                    contentStats = parcel.readParcelable<Parcelable>(ContentStats::class.java.classLoader) as ContentStats
                    fileStats = parcel.readParcelable<Parcelable>(FileStats::class.java.classLoader) as FileStats
                    playbackStats = parcel.readParcelable<Parcelable>(PlaybackStats::class.java.classLoader) as PlaybackStats
                    metaStats = parcel.readParcelable<Parcelable>(MetaStats::class.java.classLoader) as MetaStats
                }
            }

            override fun newArray(size: Int): Array<ContentDownloadInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
