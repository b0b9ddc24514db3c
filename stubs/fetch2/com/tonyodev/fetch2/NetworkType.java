// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2:3.0.x): the networks a download may run on.
package com.tonyodev.fetch2;

public enum NetworkType {
    GLOBAL_OFF,
    ALL,
    WIFI_ONLY
}
