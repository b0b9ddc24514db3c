// Stand-in for Google Play services Nearby Connections (com.google.android.gms:play-services-nearby:17.0.0):
// what onConnectionInitiated tells about the other side.
package com.google.android.gms.nearby.connection;

public final class ConnectionInfo {

    private final String endpointName;
    private final boolean incomingConnection;

    ConnectionInfo(String endpointName, boolean incomingConnection) {
        this.endpointName = endpointName;
        this.incomingConnection = incomingConnection;
    }

    /** The name the remote side advertised or passed to requestConnection. */
    public String getEndpointName() {
        return endpointName;
    }

    /** True on the side that was asked, false on the side that called requestConnection. */
    public boolean isIncomingConnection() {
        return incomingConnection;
    }
}
