// Stand-in for Google Play services Maps (com.google.android.gms:play-services-maps):
// called on the main thread with the map once it can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
