/*
 * Enumerates the DRM schemes; their declaration order fixes the ordinals written to parcels.
 */
package com.branovex.android.drm;

public enum DrmType {
    Widevine, Oma, Playready, BestAvailable
}
