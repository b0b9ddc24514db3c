package com.branovex.android.network;

/**
 * Checks whether network connectivity is available.
 */
public interface ConnectivityChecker {

    /**
     * True if a network is available for requests.
     */
    public boolean hasConnectivity();

}
