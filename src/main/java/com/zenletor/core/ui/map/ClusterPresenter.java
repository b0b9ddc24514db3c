/*
 * Declares a fragment presenter bound to LocationListView with callbacks for cluster requests,
 * renders and taps. All three take the same arguments: a LatLngBounds, a LatLng location and the
 * ClusterManager of MapClusterItem, so each event gets the map's bounds, location and cluster
 * manager together.
 */
package com.zenletor.core.ui.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;
import com.zenletor.core.model.MapClusterItem;
import com.zenletor.core.ui.FragmentPresenter;

public interface ClusterPresenter extends FragmentPresenter<LocationListView> {
    void onClustersRequested(LatLngBounds bounds, LatLng location, ClusterManager<MapClusterItem> manager);
    void onClusterRendered(LatLngBounds bounds, LatLng location, ClusterManager<MapClusterItem> manager);
    void onClusterTapped(LatLngBounds bounds, LatLng location, ClusterManager<MapClusterItem> manager);
}
