package com.branovex.android.drm;

import com.branovex.android.player.PlayerController;
import com.google.android.exoplayer2.drm.DrmInitData;

/**
 * Callbacks that tie a DRM session handler to the playback.
 */
public interface DrmSessionCallbacks {

    /**
     * Connects the handler to the configuration and the player controller.
     */
    void open(DrmSessionHandler handler, DrmConfiguration config, PlayerController playerController);

    void setListener(com.google.android.exoplayer2.drm.DrmSession<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> listener);

    /**
     * Prepares the DRM handling for the given init data.
     *
     * @param initData The DRM init data.
     */
    void prepare(DrmInitData initData);

    /**
     * Releases the DRM handling.
     */
    void release();

    /**
     * Tells that the given session was released.
     */
    void onSessionReleased(com.google.android.exoplayer2.drm.DrmSession<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> session);

}
