package com.branovex.android.drm;

/**
 * Lower values are more secure; resolveScheme relies on that ordering.
 */
public enum SecurityLevel {
    /**
     * Hardware secured media path, reported as Widevine L1.
     */
    SECURE_MEDIA_PATH(1),
    /**
     * Reported as Widevine L2.
     */
    ROOT_OF_TRUST(2),
    /**
     * Software DRM, e.g. Widevine L3.
     */
    SOFTWARE(3);

    final int value;

    SecurityLevel(int value) {
        this.value = value;
    }
}
