package com.branovex.android.drm;

import com.google.android.exoplayer2.drm.DrmInitData;

public interface DrmSessionHandler<T extends com.google.android.exoplayer2.drm.d_2>
        extends com.google.android.exoplayer2.drm.c_2<T> {

    /**
     * Passes both init data values at once, matching DrmInitDataPair.
     */
    void onInitData(DrmInitData first, DrmInitData second) throws Exception;

    void onSessionEnd() throws Exception;

    void onRelease();

}
