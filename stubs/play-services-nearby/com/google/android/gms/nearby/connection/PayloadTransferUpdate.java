// Stand-in for Google Play services Nearby Connections (com.google.android.gms:play-services-nearby:17.0.0):
// progress or outcome of one payload.
package com.google.android.gms.nearby.connection;

public final class PayloadTransferUpdate {

    public @interface Status {
        int SUCCESS = 1;
        int FAILURE = 2;
        int IN_PROGRESS = 3;
        int CANCELED = 4;
    }

    private final long payloadId;
    private final int status;
    private final long totalBytes;
    private final long bytesTransferred;

    PayloadTransferUpdate(long payloadId, int status, long totalBytes, long bytesTransferred) {
        this.payloadId = payloadId;
        this.status = status;
        this.totalBytes = totalBytes;
        this.bytesTransferred = bytesTransferred;
    }

    public long getPayloadId() {
        return payloadId;
    }

    /** One of {@link Status}. */
    public int getStatus() {
        return status;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    @Override
    public String toString() {
        return "PayloadTransferUpdate{id=" + payloadId + ", status=" + status + ", " + bytesTransferred + "/" + totalBytes + "}";
    }
}
