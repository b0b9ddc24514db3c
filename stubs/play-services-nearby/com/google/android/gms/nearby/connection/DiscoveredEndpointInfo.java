// Stand-in for Google Play services Nearby Connections (com.google.android.gms:play-services-nearby:17.0.0):
// what onEndpointFound tells about an advertiser.
package com.google.android.gms.nearby.connection;

public final class DiscoveredEndpointInfo {

    private final String serviceId;
    private final String endpointName;

    DiscoveredEndpointInfo(String serviceId, String endpointName) {
        this.serviceId = serviceId;
        this.endpointName = endpointName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getEndpointName() {
        return endpointName;
    }
}
