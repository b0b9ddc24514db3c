/*
 * Callbacks reporting device availability and connection changes by device name.
 */
package com.zenletor.cast;

public interface ConnectChangeListener {
    void onDiscovery(boolean isAvailable);
    void onConnected(String connectedDeviceName);
    void onDisconnected(String disconnectedDeviceName);
}
