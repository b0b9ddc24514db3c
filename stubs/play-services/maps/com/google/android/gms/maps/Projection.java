// Stand-in for Google Play services Maps (com.google.android.gms:play-services-maps):
// turns the camera and the map view's size into the region on screen, with the Web Mercator
// projection of 256 dp tiles that Google Maps uses. A map whose view has no size (not laid out,
// or a map with no view) shows only the camera target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final double widthDp;
    private final double heightDp;

    Projection(CameraPosition camera, double widthDp, double heightDp) {
        this.camera = camera;
        this.widthDp = Math.max(0.0, widthDp);
        this.heightDp = Math.max(0.0, heightDp);
    }

    public VisibleRegion getVisibleRegion() {
        double world = worldSize(camera.zoom);
        double centerX = lngToX(camera.target.longitude, world);
        double centerY = latToY(camera.target.latitude, world);
        double halfW = widthDp / 2.0;
        double halfH = heightDp / 2.0;

        double top = yToLat(centerY - halfH, world);
        double bottom = yToLat(centerY + halfH, world);
        double west;
        double east;
        if (widthDp >= world) {
            west = -180.0;
            east = 180.0 - 1e-9;
        } else {
            west = xToLng(centerX - halfW, world);
            east = xToLng(centerX + halfW, world);
        }
        LatLng nearLeft = new LatLng(bottom, west);
        LatLng nearRight = new LatLng(bottom, east);
        LatLng farLeft = new LatLng(top, west);
        LatLng farRight = new LatLng(top, east);
        LatLngBounds bounds = new LatLngBounds(nearLeft, farRight);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    /** World width in dp at a zoom level. */
    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    static double lngToX(double lng, double world) {
        return (lng + 180.0) / 360.0 * world;
    }

    static double latToY(double lat, double world) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return (0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI)) * world;
    }

    static double xToLng(double x, double world) {
        return x / world * 360.0 - 180.0;
    }

    static double yToLat(double y, double world) {
        double clamped = Math.max(0.0, Math.min(world, y));
        double n = Math.PI * (1.0 - 2.0 * clamped / world);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
