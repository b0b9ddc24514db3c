package com.zenletor.core.model

import com.zenletor.core.ui.cards.CardHandlerProvider
import com.zenletor.core.ui.cards.DownloadCardListener
import com.zenletor.entity.content.ContentDownloadViewingOption

/**
 *
 * Data Class which is used to share data
 *
 */

data class DownloadSeriesInfoDataResults(
    val seriesId: Long,
    val seasons: List<DownloadSeasonInfoData>,
    val contentDownloadViewingOption: ContentDownloadViewingOption,
    val cardHandlerProvider: CardHandlerProvider<DownloadCardListener>
)
