// Stand-in for Google Maps Android utilities (com.google.maps.android:android-maps-utils),
// clustering: shows the clusters a ClusterManager computes.
package com.google.maps.android.clustering.view;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

public interface ClusterRenderer<T extends ClusterItem> {
    /** Called with every cluster whenever the items are clustered again. */
    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    /** Called when the renderer is set on a ClusterManager. */
    void onAdd();

    /** Called when the renderer is replaced; it takes its markers off the map. */
    void onRemove();
}
