// Stand-in for Google Play services Cast (com.google.android.gms:play-services-cast):
// the receiver device of a session, known by the name its user gave it.
package com.google.android.gms.cast;

public class CastDevice {
    private final String friendlyName;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
