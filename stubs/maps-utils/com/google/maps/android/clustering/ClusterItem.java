// Stand-in for Google Maps Android utilities (com.google.maps.android:android-maps-utils),
// clustering: an item that a ClusterManager places on the map.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
