// Stand-in for Google Play services Maps (com.google.android.gms:play-services-maps):
// a marker image. The stand-in keeps the drawable resource it was made from (0: default pin).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapDescriptor && ((BitmapDescriptor) o).resourceId == resourceId;
    }

    @Override
    public int hashCode() {
        return resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{resourceId=" + resourceId + "}";
    }
}
