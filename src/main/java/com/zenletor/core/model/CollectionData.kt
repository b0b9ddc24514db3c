/*
 * Groups a titled, covered collection with its card entries.
 */
package com.zenletor.core.model

import com.zenletor.core.ui.cards.CollectionCardData

data class CollectionData(
    val id: Long,
    val title: String,
    val coverUrl: String,
    val collectionList: List<CollectionCardData>
)
