/*
 * Fills the security-level cache that DrmHelper.getSecurityLevel passes in, for each of Playready
 * and Widevine that the device supports. For each one it opens a MediaDrmWrapper, reads its
 * securityLevel property, maps it to a SecurityLevel and releases the instance. A scheme that
 * cannot be opened gets no entry, so getSecurityLevel returns null for it.
 */
package com.branovex.android.drm;

import android.annotation.TargetApi;
import android.media.UnsupportedSchemeException;

import androidx.collection.ArrayMap;

import com.branovex.android.PlayerDefaults;

import java.util.List;

@TargetApi(18)
class DrmSecurityLevels {

    /**
     * Runs while DrmHelper holds its lock; getSupportedSchemes re-enters that same lock on this
     * thread.
     */
    static void populateLevelCache(ArrayMap<DrmType, SecurityLevel> cache) {
        List<DrmType> supportedSchemes = DrmHelper.getSupportedSchemes();
        if (supportedSchemes.contains(DrmType.Playready)) {
            MediaDrmWrapper mediaDrm = null;
            try {
                mediaDrm = DrmHelper.createMediaDrm(PlayerDefaults.drmSystemIdB);
                cache.put(DrmType.Playready, querySecurityLevel(mediaDrm));
            } catch (UnsupportedSchemeException | com.google.android.exoplayer2.drm.UnsupportedDrmException e) {
                // Drm is not supported
            } finally {
                if (mediaDrm != null) {
                    // Released in finally, even when the query fails.
                    mediaDrm.reset();
                }
            }
        }
        if (supportedSchemes.contains(DrmType.Widevine)) {
            MediaDrmWrapper mediaDrm = null;
            try {
                mediaDrm = DrmHelper.createMediaDrm(PlayerDefaults.drmSystemIdA);
                // createMediaDrm forces L3 in offline mode, so the level read afterwards reflects
                // that, and Widevine is cached as SOFTWARE.
                cache.put(DrmType.Widevine, querySecurityLevel(mediaDrm));
            } catch (UnsupportedSchemeException | com.google.android.exoplayer2.drm.UnsupportedDrmException e) {
                // Drm is not supported
            } finally {
                if (mediaDrm != null) {
                    mediaDrm.reset();
                }
            }
        }
    }

    private static SecurityLevel querySecurityLevel(MediaDrmWrapper mediaDrm) {
        try {
            // Only L1 and L2 map to higher levels; L3, any other value, a null value or a failed
            // read all fall through to SOFTWARE.
            String level = mediaDrm.getPropertyString("securityLevel");
            switch (level) {
                case "L1":
                    return SecurityLevel.SECURE_MEDIA_PATH;
                case "L2":
                    return SecurityLevel.ROOT_OF_TRUST;
            }
        } catch (Exception e) {
            // Ignore
        }
        return SecurityLevel.SOFTWARE;
    }
}
