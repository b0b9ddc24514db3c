/*
 * Immutable holder that passes two DrmInitData values together as first and second.
 */
package com.branovex.android.drm;

import com.google.android.exoplayer2.drm.DrmInitData;

public class DrmInitDataPair {
    public final DrmInitData first;
    public final DrmInitData second;

    public DrmInitDataPair(DrmInitData first, DrmInitData second) {
        this.first = first;
        this.second = second;
    }
}
