/*
 * Immutable value holder for one series' details, including its ids and seasons.
 */
package com.zenletor.core.model

import com.zenletor.db.Season

data class SeriesDetailsData(
    val contentId: Long,
    val contentPartId: Long,
    val seriesId: Long,
    val title: String,
    val seasons: List<Season>,
    val posterUrl: String,
    val description: String
)
