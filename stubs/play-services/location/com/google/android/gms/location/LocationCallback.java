// Stand-in for Google Play services Location (com.google.android.gms:play-services-location):
// receives the fixes of a FusedLocationProviderClient request.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public LocationCallback() {
    }

    public void onLocationResult(LocationResult result) {
    }
}
