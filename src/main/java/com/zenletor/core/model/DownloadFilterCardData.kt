package com.zenletor.core.model

/**
 * A filter of the downloads list, shown as a card: applied from its title, removed from its
 * subtitle.
 */
data class DownloadFilterCardData(
    val title: String?,
    val subtitle: String?
)
