// Stand-in for Google Play services Maps (com.google.android.gms:play-services-maps):
// the map's own controls; the stand-in keeps the settings (there is nothing on screen).
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        this.mapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
