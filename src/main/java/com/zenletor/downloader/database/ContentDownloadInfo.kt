/*
 * Holds one download record (its ids, creation time, group and six stats objects) and carries it
 * across Android Parcel boundaries. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order. If one side changes without the
 * other, every field after the change is misread. equals and hashCode both cover all eleven
 * fields. Every field is mutable through its setter, so a record used as a hash key must not
 * change while stored.
 */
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
     * each stats object. A Kotlin property cannot override a getter of the Java interface, so
     * each value is private behind its getter and setter.
     */
    private var id: Int = -1
    override fun getId(): Int = id
    fun setId(value: Int) { id = value }

    private var contentId: Long = -1L
    override fun getContentId(): Long = contentId
    fun setContentId(value: Long) { contentId = value }

    private var contentPartId: Long = -1L
    override fun getContentPartId(): Long = contentPartId
    fun setContentPartId(value: Long) { contentPartId = value }

    /**
     * Defaults to the construction time in milliseconds. Unparceling overwrites it, so a copy
     * keeps the original creation time rather than the moment the copy was built.
     */
    private var created: Long = DateTime.now().millis
    override fun getCreated(): Long = created
    fun setCreated(value: Long) { created = value }

    private var group: Int = -1
    override fun getGroup(): Int = group
    fun setGroup(value: Int) { group = value }

    private var downloadStats: DownloadStats = DownloadStats.INVALID
    override fun getDownloadStats(): DownloadStats = downloadStats
    fun setDownloadStats(value: DownloadStats) { downloadStats = value }

    private var drmLicenseInfo: DrmLicenseInfo = DrmLicenseInfo.INVALID
    override fun getDrmLicenseInfo(): DrmLicenseInfo = drmLicenseInfo
    fun setDrmLicenseInfo(value: DrmLicenseInfo) { drmLicenseInfo = value }

    private var contentStats: ContentStats = ContentStats.INVALID
    override fun getContentStats(): ContentStats = contentStats
    fun setContentStats(value: ContentStats) { contentStats = value }

    private var fileStats: FileStats = FileStats.INVALID
    override fun getFileStats(): FileStats = fileStats
    fun setFileStats(value: FileStats) { fileStats = value }

    private var playbackStats: PlaybackStats = PlaybackStats.INVALID
    override fun getPlaybackStats(): PlaybackStats = playbackStats
    fun setPlaybackStats(value: PlaybackStats) { playbackStats = value }

    private var metaStats: MetaStats = MetaStats.INVALID
    override fun getMetaStats(): MetaStats = metaStats
    fun setMetaStats(value: MetaStats) { metaStats = value }

    /**
     * Zero signals that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in CREATOR: int id, three longs, int group, then the
     * six stats objects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeLong(contentId)
        parcel.writeLong(contentPartId)
        parcel.writeLong(created)
        parcel.writeInt(group)
        // writeParcelable records the object's class name before its contents, so readParcelable
        // can rebuild the concrete type. Each stats object must itself implement Parcelable.
        parcel.writeParcelable(downloadStats, flags)
        parcel.writeParcelable(drmLicenseInfo, flags)
        parcel.writeParcelable(contentStats, flags)
        parcel.writeParcelable(fileStats, flags)
        parcel.writeParcelable(playbackStats, flags)
        parcel.writeParcelable(metaStats, flags)
    }

    override fun toString(): String {
        // Lists all eleven fields, so logs show stats objects through their own toString.
        return "ContentDownloadInfo(id=$id, contentId=$contentId, contentPartId=$contentPartId, created=$created, group=$group, downloadStats=$downloadStats, drmLicenseInfo=$drmLicenseInfo, contentStats=$contentStats, fileStats=$fileStats, playbackStats=$playbackStats, metaStats=$metaStats)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an instance of any subclass never equals a plain
        // ContentDownloadInfo, which keeps equals symmetric.
        if (javaClass != other?.javaClass) return false

        // Smart cast after the class check, so the cast cannot fail here.
        other as ContentDownloadInfo

        if (id != other.id) return false
        if (contentId != other.contentId) return false
        if (contentPartId != other.contentPartId) return false
        // The creation time takes part in equality, so two records for the same content part
        // created at different moments are unequal.
        if (created != other.created) return false
        if (group != other.group) return false
        if (downloadStats != other.downloadStats) return false
        if (drmLicenseInfo != other.drmLicenseInfo) return false
        if (contentStats != other.contentStats) return false
        if (fileStats != other.fileStats) return false
        if (playbackStats != other.playbackStats) return false
        return metaStats == other.metaStats
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier fold over the same fields equals checks, so equal records
        // hash equally. Example: with id 1 and contentId 2, result is 31*1 + 2 = 33 after the
        // second step.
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
        /**
         * JvmField exposes CREATOR as a public static field, which is where the Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContentDownloadInfo> {
            override fun createFromParcel(parcel: Parcel): ContentDownloadInfo {
                // Starts from a default instance and overwrites every field. The companion can
                // assign the private properties directly.
                return ContentDownloadInfo().apply {
                    id = parcel.readInt()
                    contentId = parcel.readLong()
                    contentPartId = parcel.readLong()
                    created = parcel.readLong()
                    group = parcel.readInt()
                    // Passing the class's own loader lets readParcelable find the stats class. The
                    // unchecked cast throws if the stored object is null or of another type.
                    downloadStats = parcel.readParcelable<Parcelable>(DownloadStats::class.java.classLoader) as DownloadStats
                    drmLicenseInfo = parcel.readParcelable<Parcelable>(DrmLicenseInfo::class.java.classLoader) as DrmLicenseInfo
                    contentStats = parcel.readParcelable<Parcelable>(ContentStats::class.java.classLoader) as ContentStats
                    fileStats = parcel.readParcelable<Parcelable>(FileStats::class.java.classLoader) as FileStats
                    playbackStats = parcel.readParcelable<Parcelable>(PlaybackStats::class.java.classLoader) as PlaybackStats
                    metaStats = parcel.readParcelable<Parcelable>(MetaStats::class.java.classLoader) as MetaStats
                }
            }

            // Gives the framework a typed, null-filled array for unparceling arrays of records.
            override fun newArray(size: Int): Array<ContentDownloadInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
