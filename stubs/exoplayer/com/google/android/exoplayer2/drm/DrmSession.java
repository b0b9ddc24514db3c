// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): drm.DrmSession, a DRM session of a
// DrmSessionManager. getState(byte[]) (the state for the given init data) is an addition of the
// build the player SDK was made with.
package com.google.android.exoplayer2.drm;

public interface DrmSession<T extends ExoMediaCrypto> {

    class DrmSessionException extends Exception {
        public DrmSessionException(Throwable cause) {
            super(cause);
        }
    }

    int STATE_RELEASED = 0;
    int STATE_ERROR = 1;
    int STATE_OPENING = 2;
    int STATE_OPENED = 3;
    int STATE_OPENED_WITH_KEYS = 4;

    int getState();

    int getState(byte[] initData);

    DrmSessionException getError();

    T getMediaCrypto();
}
