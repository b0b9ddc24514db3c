// Stand-in for Google Play services Nearby Connections (com.google.android.gms:play-services-nearby:17.0.0):
// entry point; each Context is one endpoint of the in-process radio (see LocalConnectionsClient).
package com.google.android.gms.nearby;

import android.content.Context;

import com.google.android.gms.nearby.connection.ConnectionsClient;
import com.google.android.gms.nearby.connection.LocalConnectionsClient;

public final class Nearby {

    private Nearby() {
    }

    /** Returns the client of this Context; the same Context always gives the same endpoint. */
    public static ConnectionsClient getConnectionsClient(Context context) {
        return LocalConnectionsClient.of(context);
    }
}
