// Stand-in for Google Play services Nearby Connections (com.google.android.gms:play-services-nearby:17.0.0):
// the API of one endpoint. Nearby.getConnectionsClient gives the working one (LocalConnectionsClient).
package com.google.android.gms.nearby.connection;

import com.google.android.gms.tasks.Task;

public abstract class ConnectionsClient {

    /** Largest BYTES payload that sendPayload takes. */
    public static final int MAX_BYTES_DATA_SIZE = 32768;

    ConnectionsClient() {
    }

    public abstract Task<Void> startAdvertising(String name, String serviceId,
            ConnectionLifecycleCallback connectionLifecycleCallback, AdvertisingOptions options);

    public abstract void stopAdvertising();

    public abstract Task<Void> startDiscovery(String serviceId, EndpointDiscoveryCallback endpointDiscoveryCallback,
            DiscoveryOptions options);

    public abstract void stopDiscovery();

    public abstract Task<Void> requestConnection(String name, String endpointId,
            ConnectionLifecycleCallback connectionLifecycleCallback);

    public abstract Task<Void> acceptConnection(String endpointId, PayloadCallback payloadCallback);

    public abstract Task<Void> rejectConnection(String endpointId);

    public abstract Task<Void> sendPayload(String endpointId, Payload payload);

    public abstract Task<Void> cancelPayload(long payloadId);

    public abstract void disconnectFromEndpoint(String endpointId);

    public abstract void stopAllEndpoints();
}
