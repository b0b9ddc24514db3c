/*
 * Extends ExoPlayer's DrmSessionManager with hooks to receive a pair of init data, end a session
 * and release.
 */
package com.branovex.android.drm;

import com.google.android.exoplayer2.drm.DrmInitData;

public interface DrmSessionHandler<T extends com.google.android.exoplayer2.drm.ExoMediaCrypto>
        extends com.google.android.exoplayer2.drm.DrmSessionManager<T> {

    void onInitData(DrmInitData first, DrmInitData second) throws Exception;

    void onSessionEnd() throws Exception;

    void onRelease();

}
