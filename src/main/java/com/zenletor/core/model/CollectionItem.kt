/*
 * The defaults let a collection item be built with any fields omitted.
 */
package com.zenletor.core.model

data class CollectionItem(
    val contentListId: Long = 0L,
    val activeMoviesCount: Int = 0,
    val title: String = "",
    var listType: String = "",
    var posterImageUrl: String = "",
)
