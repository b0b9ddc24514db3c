/*
 * Immutable value holder for one series card: ids, title, poster, rating, description, duration
 * and per-quality content sizes.
 */
package com.zenletor.core.model

import com.zenletor.entity.content.ContentDownloadQuality

data class SeriesCardData(
    val id: Long,
    val contentPartId: Long,
    val title: String,
    val posterUrl: String,
    val rating: Float,
    val description: String,
    val duration: String,
    val contentSizeMap: Map<ContentDownloadQuality, Long>
)
