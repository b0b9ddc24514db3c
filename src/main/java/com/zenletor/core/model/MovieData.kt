package com.zenletor.core.model

import com.zenletor.db.Cast
import com.zenletor.entity.content.ContentDownloadQuality

/**
 *
 * Data Class which is used to share data
 *
 */

data class MovieData(
    val id: Long,
    val contentPartId: Long,
    val title: String,
    val description: String,
    val duration: String,
    val coverUrl: String,
    val casts: List<Cast>,
    val rating: Float,
    val contentSizeMap: Map<ContentDownloadQuality, Long>
)
