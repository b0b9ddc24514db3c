// Stand-in for Google Play services Nearby Connections (com.google.android.gms:play-services-nearby:17.0.0):
// listener for payloads of one connection, called on the main thread.
package com.google.android.gms.nearby.connection;

public abstract class PayloadCallback {

    /** The first notice of an incoming payload; a file payload is still being written after this. */
    public abstract void onPayloadReceived(String endpointId, Payload payload);

    /** Progress and outcome of a payload, on the sending and on the receiving side. */
    public abstract void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update);
}
