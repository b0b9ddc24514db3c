// Stand-in for Google Play services Base (com.google.android.gms:play-services-basement):
// the outcome of an API call: a status code and an optional message.
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The message given with the status, or null. */
    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + (statusMessage == null ? "" : ", message=" + statusMessage) + "}";
    }
}
