package com.zenletor.core.model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * A place on the locations map (dealer, kiosk or hotspot) for the map's clustering; tag holds what
 * the pin is drawn from, such as a hotspot's networks.
 */
class MapClusterItem(
    private val position: LatLng,
    private val title: String?,
    private val snippet: String?,
    val tag: Any?
) : ClusterItem {
    override fun getPosition(): LatLng = position

    override fun getTitle(): String? = title

    override fun getSnippet(): String? = snippet
}
