// Stand-in for Google Play services Nearby Connections (com.google.android.gms:play-services-nearby:17.0.0):
// the connection topology named in the advertising and discovery options.
package com.google.android.gms.nearby.connection;

public final class Strategy {

    /** One-to-one connections (the only topology the app uses). */
    public static final Strategy P2P_POINT_TO_POINT = new Strategy("P2P_POINT_TO_POINT");

    private final String name;

    private Strategy(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
