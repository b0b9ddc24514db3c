package com.branovex.android.util;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.SecurityLevel;

public class DrmRequirements {
    /**
     * Returns whether the configuration satisfies the requirement bit mask; the 0x20 check runs
     * first, so it overrides every other bit.
     */
    public static boolean meetsRequirements(int drmRequirements, DrmConfiguration config) {
        // A set 0x20 bit excludes every configuration
        if ((drmRequirements & 0x20) > 0) {
            return false;
        }
        // Without a DRM configuration only the 0x02 bit is checked
        if (config == null) {
            // A null configuration passes whenever the 0x02 bit is set, no matter what other bits
            // are set.
            if ((drmRequirements & 2) > 0) {
                return true;
            } else {
                return false;
            }
        }
        // Match the security level of the config against its requirement bit
        SecurityLevel requiredLevel = config.getSecurityLevel();
        // Each security level is accepted only when its own bit is set: 0x10 for software, 0x08
        // for root of trust, 0x04 for secure media path.
        if (requiredLevel == SecurityLevel.SOFTWARE && (drmRequirements & 0x10) > 0) {
            return true;
        }
        if (requiredLevel == SecurityLevel.ROOT_OF_TRUST && (drmRequirements & 8) > 0) {
            return true;
        }
        if (requiredLevel == SecurityLevel.SECURE_MEDIA_PATH
                && (drmRequirements & 4) > 0) {
            return true;
        }
        // A mask of zero, or a level with no matching bit, is rejected.
        return false;
    }
}
