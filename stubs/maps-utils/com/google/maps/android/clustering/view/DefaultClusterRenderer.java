// Stand-in for Google Maps Android utilities (com.google.maps.android:android-maps-utils),
// clustering: puts a marker on the map for each item of a small cluster, after
// onBeforeClusterItemRendered has dressed its options, and one marker titled with the bucketed
// count ("10+", "20+" ...) for a cluster of more than four items. The markers of the previous
// clustering are taken off first.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    /** A cluster is drawn as one marker only when it has more items than this. */
    private static final int MIN_CLUSTER_SIZE = 4;
    private static final int[] BUCKETS = {10, 20, 50, 100, 200, 500, 1000};

    private final GoogleMap map;
    private final List<Marker> markers = new ArrayList<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        removeMarkers();
        for (Cluster<T> cluster : clusters) {
            if (cluster.getSize() > MIN_CLUSTER_SIZE) {
                MarkerOptions options = new MarkerOptions()
                        .position(cluster.getPosition())
                        .title(bucketLabel(cluster.getSize()));
                markers.add(map.addMarker(options));
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    markers.add(map.addMarker(options));
                }
            }
        }
    }

    @Override
    public void onAdd() {
    }

    @Override
    public void onRemove() {
        removeMarkers();
    }

    /** Lets a subclass set the icon and title of an item's marker before it is added. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    private void removeMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    private static String bucketLabel(int size) {
        if (size < BUCKETS[0]) {
            return String.valueOf(size);
        }
        int bucket = BUCKETS[0];
        for (int b : BUCKETS) {
            if (size >= b) {
                bucket = b;
            }
        }
        return bucket + "+";
    }
}
