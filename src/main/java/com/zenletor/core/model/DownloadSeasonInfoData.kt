package com.zenletor.core.model

import com.zenletor.core.ui.cards.DownloadCardState

/**
 *
 * Data Class which is used to share data
 *
 */

data class DownloadSeasonInfoData(
    val seasonId: Long,
    val title: String,
    val downloads: List<DownloadCardState>
)
