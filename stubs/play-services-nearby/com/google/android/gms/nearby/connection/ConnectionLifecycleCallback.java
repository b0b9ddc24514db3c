// Stand-in for Google Play services Nearby Connections (com.google.android.gms:play-services-nearby:17.0.0):
// listener for the life of one connection, called on the main thread.
package com.google.android.gms.nearby.connection;

public abstract class ConnectionLifecycleCallback {

    /** A connection was requested, by this side or by the remote one; both sides must accept it. */
    public abstract void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo);

    /** Both sides accepted (STATUS_OK), one side rejected (STATUS_CONNECTION_REJECTED), or it broke off. */
    public abstract void onConnectionResult(String endpointId, ConnectionResolution resolution);

    /** The remote side ended an established connection. */
    public abstract void onDisconnected(String endpointId);
}
