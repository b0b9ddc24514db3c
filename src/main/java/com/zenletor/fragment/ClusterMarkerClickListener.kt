/*
 * Passes each tapped map marker to the cluster manager so its cluster and item click handling
 * runs, then leaves the event unconsumed.
 */
package com.zenletor.fragment

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.zenletor.core.model.MapClusterItem

class ClusterMarkerClickListener(private val clusterManager: ClusterManager<MapClusterItem>) : GoogleMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker): Boolean {
        clusterManager.onMarkerClick(marker)
        // Let the map also apply its default marker behaviour
        return false
    }
}
