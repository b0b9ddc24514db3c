/*
 * Component factory that claims audio and video tracks for PlayReady when the device supports that
 * scheme, and builds their DRM session manager through DrmSessionManager.forDrmSystemB.
 */
package com.branovex.android.player;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmHelper;
import com.branovex.android.player.exceptions.BranovexPlayerException;

class PlayReadyDrmProvider extends BaseComponentFactory {

    @Override
    public boolean isAvailable() {
        return true;
    }


    @Override
    public boolean supportsTrackType(PlayerComponentProvider.TrackType trackType, DrmConfiguration drmConfig) {
        if ((trackType == PlayerComponentProvider.TrackType.Audio || trackType == PlayerComponentProvider.TrackType.Video)) {
            if (!DrmHelper.isSchemeSupported(com.branovex.android.drm.DrmType.Playready)) {
                return false;
            }

            if (drmConfig == null) {
                return false;
            }

            if (trackType == PlayerComponentProvider.TrackType.Audio) {
                return drmConfig.fallbackDrmType == com.branovex.android.drm.DrmType.Playready;
            } else {
                return drmConfig.drmType == com.branovex.android.drm.DrmType.Playready;
            }
        }
        return false;
    }

    @Override
    protected com.google.android.exoplayer2.drm.DrmSessionManager createDrmSessionManager(PlayerController controller, DrmConfiguration drmConfiguration, PlayerComponentProvider.TrackType trackType) throws BranovexPlayerException {
        checkApiLevel(18);
        try {
            return DrmSessionManager.forDrmSystemB(controller, drmConfiguration, trackType);
        } catch (com.google.android.exoplayer2.drm.UnsupportedDrmException e) {
            throw new BranovexPlayerException(2, 13, null, e);
        }
    }
}
