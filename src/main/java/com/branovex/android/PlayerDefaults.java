package com.branovex.android;

import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.player.BufferConfiguration;
import com.branovex.android.player.LiveConfiguration;
import com.branovex.android.player.TrickplayConfiguration;
import com.google.android.exoplayer2.C;

import java.util.UUID;

/**
 * Default values of the player: the DRM system ids and the default configurations.
 */
public final class PlayerDefaults {

    /** Widevine. */
    public static final UUID drmSystemIdA = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    /** PlayReady. */
    public static final UUID drmSystemIdB = new UUID(0x9A04F07998404286L, 0xAB92E65BE0885F95L);

    public static final BufferConfiguration bufferConfig = new BufferConfiguration();
    public static final LiveConfiguration liveConfig = new LiveConfiguration();
    public static final NetworkConfiguration networkConfig = new NetworkConfiguration();
    public static final TrickplayConfiguration trickplayConfig = new TrickplayConfiguration();

    private PlayerDefaults() {
    }

    /**
     * Content types: 0 DASH, 1 HLS, 2 SmoothStreaming, 3 progressive; -1 while it is still to be
     * detected from the URL.
     */
    public static void checkContentType(int contentType) {
        if (contentType < -1 || contentType > 3) {
            throw new IllegalArgumentException("Unknown content type " + contentType);
        }
    }

    public static String describeSwitchReason(int reason) {
        switch (reason) {
            case C.SELECTION_REASON_INITIAL:
                return "Initial";
            case C.SELECTION_REASON_MANUAL:
                return "Manual";
            case C.SELECTION_REASON_ADAPTIVE:
                return "Adaptive";
            default:
                return "Unknown";
        }
    }
}
