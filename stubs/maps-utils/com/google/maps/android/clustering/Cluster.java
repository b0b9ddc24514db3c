// Stand-in for Google Maps Android utilities (com.google.maps.android:android-maps-utils),
// clustering: a group of nearby items shown together.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
