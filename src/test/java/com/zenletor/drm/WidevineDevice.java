package com.zenletor.drm;

import android.media.MediaCrypto;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow, for every test (robolectric.properties): a device whose DRM module plays Widevine,
 * as a certified Android device's does; the Robolectric device has none. Its DRM sessions are the
 * ExoPlayer stand-in's FrameworkMediaDrm.
 */
@Implements(MediaCrypto.class)
public class WidevineDevice {

    private static final UUID WIDEVINE = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");

    @Implementation
    protected static boolean isCryptoSchemeSupported(UUID uuid) {
        return WIDEVINE.equals(uuid);
    }
}
