// Stand-in for Google Maps Android utilities (com.google.maps.android:android-maps-utils),
// clustering: keeps the items given to it and, on cluster(), groups them by distance on screen
// at the map's current zoom (an item takes in every free item within 100 dp of it, as the
// library's default distance-based algorithm does) and hands the groups to its renderer, which
// puts the markers on the map.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnMarkerClickListener {
    /** Items closer than this on screen, in dp, go into one cluster. */
    private static final double MAX_DISTANCE_DP = 100.0;

    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private ClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
        this.renderer.onAdd();
    }

    /** Replaces the renderer: the old one takes its markers off the map, then items are re-clustered. */
    public void setRenderer(ClusterRenderer<T> renderer) {
        if (this.renderer != null) {
            this.renderer.onRemove();
        }
        this.renderer = renderer;
        this.renderer.onAdd();
        cluster();
    }

    public void addItem(T item) {
        synchronized (items) {
            items.add(item);
        }
    }

    public void addItems(Collection<T> newItems) {
        synchronized (items) {
            items.addAll(newItems);
        }
    }

    /** Forgets every item; the markers on the map stay until the next cluster(). */
    public void clearItems() {
        synchronized (items) {
            items.clear();
        }
    }

    /** Groups the items at the map's current zoom and renders the groups. */
    public void cluster() {
        List<T> snapshot;
        synchronized (items) {
            snapshot = new ArrayList<>(items);
        }
        renderer.onClustersChanged(group(snapshot, map.getCameraPosition().zoom));
    }

    /** No cluster or item click listeners are set through this stand-in, so a click is never consumed. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    private Set<Cluster<T>> group(List<T> all, float zoom) {
        double world = 256.0 * Math.pow(2.0, Math.floor(zoom));
        int n = all.size();
        double[] xs = new double[n];
        double[] ys = new double[n];
        for (int i = 0; i < n; i++) {
            LatLng p = all.get(i).getPosition();
            xs[i] = (p.longitude + 180.0) / 360.0 * world;
            double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, p.latitude))));
            ys[i] = (0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI)) * world;
        }
        boolean[] taken = new boolean[n];
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        for (int i = 0; i < n; i++) {
            if (taken[i]) {
                continue;
            }
            taken[i] = true;
            List<T> members = new ArrayList<>();
            members.add(all.get(i));
            for (int j = i + 1; j < n; j++) {
                if (!taken[j] && Math.abs(xs[j] - xs[i]) <= MAX_DISTANCE_DP && Math.abs(ys[j] - ys[i]) <= MAX_DISTANCE_DP) {
                    taken[j] = true;
                    members.add(all.get(j));
                }
            }
            clusters.add(new Group<>(all.get(i).getPosition(), members));
        }
        return clusters;
    }

    /** A cluster centred on the item that gathered it. */
    private static final class Group<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        private final List<T> members;

        Group(LatLng position, List<T> members) {
            this.position = position;
            this.members = Collections.unmodifiableList(members);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return members;
        }

        @Override
        public int getSize() {
            return members.size();
        }
    }
}
