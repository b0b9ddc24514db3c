// Stand-in for Google Play services Nearby Connections (com.google.android.gms:play-services-nearby:17.0.0):
// status codes of connection results and failed tasks (values as published).
package com.google.android.gms.nearby.connection;

public final class ConnectionsStatusCodes {

    public static final int STATUS_OK = 0;
    public static final int STATUS_ERROR = 13;
    public static final int STATUS_ALREADY_ADVERTISING = 8001;
    public static final int STATUS_ALREADY_DISCOVERING = 8002;
    public static final int STATUS_ALREADY_CONNECTED_TO_ENDPOINT = 8003;
    public static final int STATUS_CONNECTION_REJECTED = 8004;
    public static final int STATUS_NOT_CONNECTED_TO_ENDPOINT = 8005;
    public static final int STATUS_OUT_OF_ORDER_API_CALL = 8009;
    public static final int STATUS_ENDPOINT_UNKNOWN = 8011;
    public static final int STATUS_PAYLOAD_IO_ERROR = 8013;

    private ConnectionsStatusCodes() {
    }

    /** A debug name for the code, e.g. "STATUS_CONNECTION_REJECTED". */
    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case STATUS_OK:
                return "SUCCESS";
            case STATUS_ERROR:
                return "ERROR";
            case STATUS_ALREADY_ADVERTISING:
                return "STATUS_ALREADY_ADVERTISING";
            case STATUS_ALREADY_DISCOVERING:
                return "STATUS_ALREADY_DISCOVERING";
            case STATUS_ALREADY_CONNECTED_TO_ENDPOINT:
                return "STATUS_ALREADY_CONNECTED_TO_ENDPOINT";
            case STATUS_CONNECTION_REJECTED:
                return "STATUS_CONNECTION_REJECTED";
            case STATUS_NOT_CONNECTED_TO_ENDPOINT:
                return "STATUS_NOT_CONNECTED_TO_ENDPOINT";
            case STATUS_OUT_OF_ORDER_API_CALL:
                return "STATUS_OUT_OF_ORDER_API_CALL";
            case STATUS_ENDPOINT_UNKNOWN:
                return "STATUS_ENDPOINT_UNKNOWN";
            case STATUS_PAYLOAD_IO_ERROR:
                return "STATUS_PAYLOAD_IO_ERROR";
            default:
                return "unknown status code: " + statusCode;
        }
    }
}
