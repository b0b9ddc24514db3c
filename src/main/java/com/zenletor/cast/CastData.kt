/*
 * Holds the metadata for one item sent to a cast session, filled in field by field after
 * construction. Only contentId is in the primary constructor, so data-class equality and hashCode
 * compare contentId alone.
 */
package com.zenletor.cast

import org.json.JSONObject

data class CastData(val contentId: String) {
    var title = ""
    var subtitle  = ""
    var autoPlay = true
    var playbackPosition = 0L
     val imageUrls = mutableListOf<String>()
    var streamType = StreamType.NONE
    var contentType = ContentType.UNKNOWN
     /**
      * -1 marks a duration that is not yet known.
      */
     var streamDuration: Long = -1
    var mediaType = MediaType.GENERIC
    var customJsonData = JSONObject()

    fun addPhotoUrl(photoUrl: String) {
        imageUrls.add(photoUrl)
    }

    enum class MediaType(val type: Int) {
        GENERIC(0),
        MOVIE(1),
        TV_SHOW(2),
        MUSIC_TRACK(3),
        PHOTO(4),
        USER(100)
    }

    enum class StreamType(val type: Int) {
        NONE(0),
        BUFFERED(1),
        LIVE(2),
        INVALID(-1)
    }

    enum class ContentType(val type: String) {
        UNKNOWN("application/unknown"),
        JSON("application/json"),
        VIDEO_MP4("video/mp4")
    }
}
