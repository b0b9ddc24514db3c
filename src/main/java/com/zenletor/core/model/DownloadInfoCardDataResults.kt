package com.zenletor.core.model

import com.zenletor.core.ui.cards.CardHandlerProvider
import com.zenletor.core.ui.cards.DownloadCardListener
import com.zenletor.core.ui.cards.DownloadCardState
import com.zenletor.entity.content.ContentDownloadViewingOption

/**
 *
 * Data Class which is used to share data
 *
 */

data class DownloadInfoCardDataResults(
    val downloads: List<DownloadCardState>,
    val contentDownloadViewingOption: ContentDownloadViewingOption,
    val cardHandlerProvider: CardHandlerProvider<DownloadCardListener>
)
