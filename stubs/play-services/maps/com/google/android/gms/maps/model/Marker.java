// Stand-in for Google Play services Maps (com.google.android.gms:play-services-maps):
// a marker placed on a GoogleMap; remove() takes it off the map.
package com.google.android.gms.maps.model;

public final class Marker {
    /** What the owning map does when a marker is removed. */
    public interface Owner {
        void onRemoved(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;
    private final String title;
    private boolean removed;

    /** Made by GoogleMap.addMarker; not for app code. */
    public Marker(Owner owner, MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        if (owner != null) {
            owner.onRemoved(this);
        }
    }
}
