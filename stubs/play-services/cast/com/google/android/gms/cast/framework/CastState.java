// Stand-in for Google Play services Cast framework (com.google.android.gms:play-services-cast-framework):
// the Cast states a CastStateListener is told of.
package com.google.android.gms.cast.framework;

public final class CastState {
    public static final int NO_DEVICES_AVAILABLE = 1;
    public static final int NOT_CONNECTED = 2;
    public static final int CONNECTING = 3;
    public static final int CONNECTED = 4;

    private CastState() {
    }
}
