package com.branovex.sdk.oma;

/**
 * Settings of the OMA licence requests.
 */
final class HttpConstants {

    /** Connect and read timeout of every request. */
    static final int TIMEOUT_MS = 30000;

    private HttpConstants() {
    }
}
