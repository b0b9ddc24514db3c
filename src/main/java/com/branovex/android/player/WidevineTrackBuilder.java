/*
 * Supplies DRM session managers for Widevine-protected audio and video tracks. supportsTrackType
 * accepts video when the main DRM type is Widevine and audio when the fallback type is Widevine,
 * and only if the device supports the scheme. createDrmSessionManager chooses between one shared
 * manager, kept in the field and returned on later calls, and a fresh manager on every call. The
 * choice depends on the asset ID, the SDK track-selection flag and the player's DRM session count.
 */
package com.branovex.android.player;

import android.os.Build;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmHelper;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmType;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.util.Logger;

/**
 * Track builder for Widevine encrypted content.
 */
class WidevineTrackBuilder extends BaseComponentFactory {
    /**
     * In single-session mode this holds the shared manager; in multi-session mode it is
     * overwritten on every call.
     */
    com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager;

    @Override
    public boolean supportsTrackType(PlayerComponentProvider.TrackType type, DrmConfiguration configuration) {
        if (type != PlayerComponentProvider.TrackType.Audio && type != PlayerComponentProvider.TrackType.Video) {
            return false;
        } else if (!DrmHelper.isSchemeSupported(DrmType.Widevine)) {
            return false;
        } else if (configuration == null) {
            return false;
        } else if (type == PlayerComponentProvider.TrackType.Audio) {
            // Audio is matched on fallbackDrmType, not drmType, so an audio request whose fallback
            // type is not Widevine is rejected even if drmType is Widevine.
            return configuration.fallbackDrmType == DrmType.Widevine;
        } else {
            return configuration.drmType == DrmType.Widevine;
        }
    }

    @Override
    protected com.google.android.exoplayer2.drm.DrmSessionManager createDrmSessionManager(PlayerController player, DrmConfiguration configuration, PlayerComponentProvider.TrackType trackType) throws BranovexPlayerException {
        // Requires API level JELLY_BEAN_MR2 before any session setup is done.
        checkApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR2);
        try {
            DrmTodayConfiguration drmTodayConfiguration = null;
            if (configuration != null && configuration instanceof DrmTodayConfiguration) {
                drmTodayConfiguration = (DrmTodayConfiguration) configuration;
            }

            // Precedence: an asset ID selects single mode, the track-selection flag forces single
            // mode, and a session count above 1 overrides both. Example: asset ID set, flag on and
            // count 2 gives multi-session.
            boolean isMultiSession = true;
            if (drmTodayConfiguration != null && drmTodayConfiguration.assetId != null && !drmTodayConfiguration.assetId.isEmpty()) {
                // Asset ID is there so we only need a single key request
                isMultiSession = false;
            } else if (drmTodayConfiguration != null) {
                Logger.warn("WidevineTrackBuilder", "Please consider specifying the assetID also for Widevine playback. Only one Key request will " +
                        "be required in that case and you can mix multiple keys (SD/HD) in a representation set.");
            }

            if (PlayerSDK.trackSelectionEnabled) {
                Logger.info("WidevineTrackBuilder", "Forcing single DRM session");
                isMultiSession = false;
            }

            if (player.getDrmSessionCount() > 1) {
                isMultiSession = true;
            }

            // In single mode, whatever manager the field already holds is returned, and only the
            // first call creates one.
            if (isMultiSession || (drmSessionManager == null)) {
                // In single mode the manager is created with type Other, so it is not bound to the
                // track type of the first caller.
                if (!isMultiSession) {
                    // We use a single instance to share across renderers
                    trackType = PlayerComponentProvider.TrackType.Other;
                }
                drmSessionManager = DrmSessionManager.forDrmSystemA(player, configuration, trackType);
                if (isMultiSession) {
                    Logger.info("WidevineTrackBuilder", "Using multiple DRM Sessions. One for each track.");
                } else {
                    Logger.info("WidevineTrackBuilder", "Using a single DRM Sessions for all tracks.");
                }

            }
            return drmSessionManager;
        } catch (com.google.android.exoplayer2.drm.UnsupportedDrmException e) {
            // An unsupported DRM scheme is wrapped with code 13 and no message.
            throw new BranovexPlayerException(2, 13, null, e);
        }

    }

    @Override
    public boolean isAvailable() {
        // Always reported available, so findTrackBuilder treats this factory as a primary choice
        // whenever it supports the request.
        return true;
    }
}
